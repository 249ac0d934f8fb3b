/*
 * Tests ChannelFlowBase through Numbers, whose produce sends 1 to 5 into the producer scope. The
 * tests cover collection with toList, a toString that omits default settings, and FailedContext as
 * a context element.
 */
package coroutine.flow

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ChannelFlowBaseTest {
    class Numbers(context: kotlin.coroutines.CoroutineContext, capacity: Int, overflow: BufferOverflow) :
        ChannelFlowBase<Int>(context, capacity, overflow) {
        override suspend fun produce(scope: ProducerScope<in Int>) {
            for (i in 1..5) scope.send(i)
        }
    }

    @Test
    fun collectsWhatProduceSends() = runBlocking {
        // A capacity of -3 and one of 0 both still deliver all five values in order.
        assertEquals(listOf(1, 2, 3, 4, 5), Numbers(EmptyCoroutineContext, -3, BufferOverflow.SUSPEND).toList())
        assertEquals(listOf(1, 2, 3, 4, 5), Numbers(CoroutineName("p"), 0, BufferOverflow.SUSPEND).toList())
    }

    @Test
    fun toStringNamesOnlyWhatDiffersFromTheDefaults() {
        // EmptyCoroutineContext, -3 and SUSPEND are the defaults, so nothing is printed between
        // the brackets.
        assertEquals("Numbers[]", Numbers(EmptyCoroutineContext, -3, BufferOverflow.SUSPEND).toString())
        assertEquals("Numbers[capacity=64]", Numbers(EmptyCoroutineContext, 64, BufferOverflow.SUSPEND).toString())
        // Each setting that differs is printed, in the order context, capacity, onBufferOverflow.
        assertEquals(
            "Numbers[context=CoroutineName(p), capacity=1, onBufferOverflow=DROP_OLDEST]",
            Numbers(CoroutineName("p"), 1, BufferOverflow.DROP_OLDEST).toString()
        )
    }

    @Test
    fun failedContextIsFoundUnderItsKey() {
        val cause = IllegalStateException("x")
        val context = CoroutineName("p") + FailedContext(cause)
        assertSame(cause, context[FailedContext.KEY]!!.cause)
        assertNull(context.minusKey(FailedContext.KEY)[FailedContext.KEY])
        // fold visits each element once, the name and the failed context, giving 2.
        assertEquals(2, context.fold(0) { n, _ -> n + 1 })
    }
}
