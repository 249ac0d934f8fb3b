package coroutine.flow;

import coroutines.ExecutionContext;
import coroutines.SuspendContinuation;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Continuation that discards every result it is resumed with.
 */
public final class NoOpContinuation implements SuspendContinuation<Object> {
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();

    /**
     * Always the empty context, so it carries no dispatcher or job.
     */
    public static final ExecutionContext context = EmptyCoroutineContext.INSTANCE;

    @Override
    public ExecutionContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object o) {

    }
}
