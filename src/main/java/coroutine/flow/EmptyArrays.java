package coroutine.flow;

import coroutines.SuspendContinuation;

public final class EmptyArrays {
    /**
     * One shared zero-length array; it has no elements to change, so every user can reuse it.
     */
    public static final SuspendContinuation[] EMPTY = new SuspendContinuation[0];
}
