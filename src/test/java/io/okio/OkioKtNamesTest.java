/*
 * Tests OkioKt's naming helpers: simpleClassName, hexIdentityHash, appendShortClassTag (which
 * writes the name, a brace and the hash, or "null"), and describeContinuation, which joins a
 * continuation's toString with "@" and its hex identity hash and uses the class name when toString
 * throws.
 */
package io.okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class OkioKtNamesTest {

    static class Named {
    }

    /**
     * A continuation whose toString can be made to throw, so the test can reach
     * describeContinuation's class-name path.
     */
    static class Plain implements Continuation<Object> {
        final boolean failing;

        Plain(boolean failing) {
            this.failing = failing;
        }

        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { }
        @Override public String toString() {
            if (failing) throw new IllegalStateException("no toString");
            return "plain";
        }
    }

    @Test
    public void namesAndTags() {
        Named named = new Named();
        // The expected hash is the identity hash in lowercase hex, the same value hexIdentityHash
        // must return.
        String hash = Integer.toHexString(System.identityHashCode(named));
        assertEquals("Named", OkioKt.simpleClassName(named));
        assertEquals(hash, OkioKt.hexIdentityHash(named));

        StringBuilder builder = new StringBuilder();
        OkioKt.appendShortClassTag(named, builder);
        assertEquals("Named{" + hash, builder.toString());

        builder.setLength(0);
        OkioKt.appendShortClassTag(null, builder);
        assertEquals("null", builder.toString());

        Object anonymous = new Object() { };
        builder.setLength(0);
        OkioKt.appendShortClassTag(anonymous, builder);
        // An anonymous class has an empty simple name, yet the tag shows OkioKtNamesTest$1 without
        // its package; only the prefix is checked because the hash varies.
        assertTrue(builder.toString(), builder.toString().startsWith("OkioKtNamesTest$1{"));
    }

    @Test
    public void continuationIsDescribedByItsToStringOrItsClass() {
        Plain plain = new Plain(false);
        assertEquals("plain@" + OkioKt.hexIdentityHash(plain), OkioKt.describeContinuation(plain));
        Plain failing = new Plain(true);
        // The class-name path uses getName, so the nested class appears with its package and
        // enclosing class.
        assertEquals(Plain.class.getName() + "@" + OkioKt.hexIdentityHash(failing), OkioKt.describeContinuation(failing));
    }
}
