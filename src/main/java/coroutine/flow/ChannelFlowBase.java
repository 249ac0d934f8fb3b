/*
 * Base for flows whose values come from a producer coroutine. Subclasses implement produce, and
 * collect hands this flow and the collector to collectProduced. The three constructor values are
 * kept as public final fields. toString reads them back and lists only those that differ from
 * their defaults.
 */
package coroutine.flow;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public abstract class ChannelFlowBase<T> implements Flow<T> {
    /**
     * [context] CoroutineContext.
     */
    public final CoroutineContext context;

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
    public abstract Object produce(ProducerScope<? super T> scope, Continuation<? super Unit> continuation);

    public ChannelFlowBase(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        // collectProduced may suspend. The suspension marker is passed through so the caller
        // suspends as well, and any other result is reported as Unit.
        Object obj = ChannelFlowCollectKt.collectProduced(this, collector, continuation);
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }

    @Override
    public String toString() {
        List<String> arrayList = new ArrayList<>(4);
        CoroutineContext flowContext = this.context;
        CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        // Compares by reference against the EmptyCoroutineContext singleton. Example: capacity 64
        // with the empty context and SUSPEND prints as SimpleName[capacity=64], and all three
        // defaults print SimpleName[].
        if (flowContext != emptyContext) {
            arrayList.add("context=" + flowContext);
        }
        int capacity = this.capacity;
        if (capacity != -3) {
            arrayList.add("capacity=" + capacity);
        }
        BufferOverflow bufferOverflow = this.onBufferOverflow;
        if (bufferOverflow != BufferOverflow.SUSPEND) {
            arrayList.add("onBufferOverflow=" + bufferOverflow);
        }
        return getClass().getSimpleName() + '[' + String.join(", ", arrayList) + ']';
    }

}
