package coroutine.flow;

import coroutines.ExecutionContext;

import functions.Lambda2;

import markers.ConstructorMarker;

/**
 * Context element that carries a Throwable, found under the shared KEY.
 */
public final class FailedContext implements ExecutionContext.Element {
    /**
     * One key for every instance, so a lookup by KEY finds whichever FailedContext the context
     * holds.
     */
    public static final Key KEY = new Key(null);
    public final Throwable cause;

    public FailedContext(Throwable th) {
        this.cause = th;
    }

    @Override
    public ExecutionContext minusKey(ExecutionContext.Key<?> key) {
        // Lookup, removal, combination and folding all use the default single-element behaviour.
        return ExecutionContext.Element.DefaultImpls.minusKey(this, key);
    }

    /**
     * The constructor ignores its marker argument; it only exists so the key can be created.
     */
    public static final class Key implements ExecutionContext.Key<FailedContext> {
        public Key(ConstructorMarker marker) {}
    }


    @Override
    public <E extends ExecutionContext.Element> E get(ExecutionContext.Key<E> key) {
        return ExecutionContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public ExecutionContext.Key<?> getKey() {
        return KEY;
    }

    @Override
    public ExecutionContext plus(ExecutionContext context) {
        return ExecutionContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public <R> R fold(R initial, Lambda2<? super R, ? super ExecutionContext.Element, ? extends R> operation) {
        return ExecutionContext.Element.DefaultImpls.fold(this, initial, operation);
    }
}
