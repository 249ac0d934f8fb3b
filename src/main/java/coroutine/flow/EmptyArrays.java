/*
 * Shared zero-length Continuation array that callers can reuse instead of allocating one.
 */
package coroutine.flow;

import kotlin.coroutines.Continuation;

public final class EmptyArrays {
    public static final Continuation[] EMPTY = new Continuation[0];
}
