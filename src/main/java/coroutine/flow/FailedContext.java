/*
 * Coroutine context element that carries a Throwable under its own static KEY. Code holding a
 * context can look it up with get(KEY) and read cause. Every Element method except getKey defers
 * to the interface's default implementations, which treat this element as a one-entry context.
 */
package coroutine.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FailedContext implements CoroutineContext.Element {
    public static final Key KEY = new Key(null);
    public final Throwable cause;

    public FailedContext(Throwable th) {
        this.cause = th;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    public static final class Key implements CoroutineContext.Key<FailedContext> {
        /**
         * The marker argument is ignored; KEY passes null.
         */
        public Key(DefaultConstructorMarker marker) {}
    }


    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return KEY;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }
}
