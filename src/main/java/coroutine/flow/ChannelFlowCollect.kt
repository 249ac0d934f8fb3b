package coroutine.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Collects what [ChannelFlowBase.produce] sends, through a channel of the flow's capacity (the
 * default buffer for -3) and overflow policy, produced in the flow's context.
 */
internal suspend fun <T> collectProduced(flow: ChannelFlowBase<T>, collector: FlowCollector<in T>) =
    channelFlow<T> { flow.produce(this) }
        .buffer(if (flow.capacity == -3) Channel.BUFFERED else flow.capacity, flow.onBufferOverflow)
        .flowOn(flow.context)
        .collect(collector)
