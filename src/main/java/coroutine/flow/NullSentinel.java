package coroutine.flow;

import internals.NamedSymbol;

public final class NullSentinel {
    /**
     * Compared by reference; it is a separate object from Java null and can stand for it where
     * null has another meaning.
     */
    public static final NamedSymbol NULL = new NamedSymbol("NULL");
}
