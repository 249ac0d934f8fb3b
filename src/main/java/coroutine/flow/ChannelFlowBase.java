package coroutine.flow;

import channels.SendScope;

import collections.CollectionUtils;

import coroutines.ExecutionContext;
import coroutines.SuspendContinuation;

import flows.Collector;
import flows.DataFlow;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.internal.ChannelFlow$collect$2;

import runtime.RuntimeChecks;

import support.Scopes;

import values.UnitValue;

/**
 * Holds the context, capacity and overflow policy given at construction; subclasses supply values
 * through produce.
 */
public abstract class ChannelFlowBase<T> implements DataFlow {
    /**
     * [context] CoroutineContext.
     */
    public final ExecutionContext context;

    /**
     *  [capacity] buffer channel
     * capacity; left out of toString when -3.
     */
    public final int capacity;

    /**
     * [onBufferOverflow] channel capacity overflow's behaviour; left out of toString when SUSPEND.
     */
    public final BufferOverflow onBufferOverflow;

    /**
     * Produces the flow's values into the given scope.
     */
    public abstract Object produce(SendScope<? super T> scope, SuspendContinuation<? super UnitValue> continuation);

    public ChannelFlowBase(ExecutionContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public Object collect(Collector collector, SuspendContinuation continuation) {
        // Collection runs inside its own coroutine scope built from the collector and this flow.
        Object obj = Scopes.coroutineScope(new ChannelFlow$collect$2(collector, (ChannelFlowBase<Object>) this, null), continuation);
        // The suspension marker must be passed back as is; any other outcome means collection
        // finished and yields Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : UnitValue.INSTANCE;
    }

    @Override
    public String toString() {
        // Sized for the three optional entries, at most one each for context, capacity and
        // overflow.
        List<String> arrayList = new ArrayList<>(4);
        ExecutionContext eCoctx = this.context;
        ExecutionContext eCocf = EmptyCoroutineContext.INSTANCE;
        // Compared by identity with the EmptyCoroutineContext singleton; only a non-empty context
        // is printed.
        if (eCoctx != eCocf) {
            arrayList.add(RuntimeChecks.stringPlus("context=", eCoctx));
        }
        int capacity = this.capacity;
        if (capacity != -3) {
            arrayList.add(RuntimeChecks.stringPlus("capacity=", capacity));
        }
        BufferOverflow bufferOverflow = this.onBufferOverflow;
        if (bufferOverflow != BufferOverflow.SUSPEND) {
            arrayList.add(RuntimeChecks.stringPlus("onBufferOverflow=", bufferOverflow));
        }
        // With capacity 64 and the other two at their defaults this gives "Name[capacity=64]";
        // with all three at their defaults it gives "Name[]".
        return getClass().getSimpleName() + '[' + CollectionUtils.joinToString(arrayList, ", ", null, null, 0, null, null, 62) + ']';
    }

}
