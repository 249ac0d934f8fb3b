package core

import com.velsavan.vpncore.base.VPN
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The latest byte counts of the VPN. Listeners are called on the thread that reports the counts.
 */
object ByteCountMonitor {

    val listeners: MutableSet<VPN.ByteCountListener> = CopyOnWriteArraySet()

    @Volatile
    var speedIn = 0L
        private set
    @Volatile
    var speedOut = 0L
        private set
    @Volatile
    var totalIn = 0L
        private set
    @Volatile
    var totalOut = 0L
        private set

    fun update(speedIn: Long, speedOut: Long, totalIn: Long, totalOut: Long) {
        this.speedIn = speedIn
        this.speedOut = speedOut
        this.totalIn = totalIn
        this.totalOut = totalOut
        listeners.forEach { it.onByteCountChange(speedIn, speedOut, totalIn, totalOut) }
    }
}
