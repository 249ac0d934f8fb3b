/*
 * Shared continuation that runs in the empty context and discards whatever result it is resumed
 * with.
 */
package coroutine.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class NoOpContinuation implements Continuation<Object> {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    public static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /**
     * Success and failure results are both dropped, so nothing is rethrown.
     */
    @Override
    public void resumeWith(Object o) {

    }
}
