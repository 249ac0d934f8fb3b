/*
 * Holds a single shared Symbol labelled NULL, meant to be compared by reference.
 */
package coroutine.flow;

import kotlinx.coroutines.internal.Symbol;

public final class NullSentinel {
    public static final Symbol NULL = new Symbol("NULL");
}
