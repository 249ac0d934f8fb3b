/*
 * Holds a slot array with head and size counters; it starts empty with slots null.
 */
package coroutine.flow;

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

public abstract class RingBuffer<S extends AbstractSharedFlowSlot<?>> {
    public S[] slots = null;
    public int head = 0;
    public int size = 0;
}
