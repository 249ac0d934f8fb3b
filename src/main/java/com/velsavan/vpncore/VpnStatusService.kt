package com.velsavan.vpncore

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.velsavan.vpncore.base.VPN
import core.ByteCountMonitor
import notify.NotifyInit
import vpnstate.VpnStateHolder

/**
 * The service the VPNs attach to. Their states and byte counts may come from any thread; they
 * are published on the main thread to VpnStateHolder and its listeners, and shown in the
 * notification of NotifyInit.notificationFactory.
 */
class VpnStatusService : Service() {

    inner class LocalBinder : Binder() {
        val service: VpnStatusService
            get() = this@VpnStatusService
    }

    private val binder = LocalBinder()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Set by VpnHelper while more attempts follow: failures are then not published. */
    @Volatile
    internal var holdFailures = false

    /** VpnHelper's watcher of the running attempt; sees every state at once, held or not. */
    @Volatile
    internal var attemptListener: ((VPN.VPNState) -> Unit)? = null

    override fun onBind(intent: Intent?): IBinder = binder

    fun updateState(state: VPN.VPNState) {
        attemptListener?.invoke(state)
        if (holdFailures && !state.isConnected) return
        mainHandler.post {
            // Speeds drop to zero once down; the totals start again with a new attempt.
            when (state) {
                VPN.VPNState.CONNECTED -> Unit
                VPN.VPNState.CONNECTING -> ByteCountMonitor.update(0L, 0L, 0L, 0L)
                else -> ByteCountMonitor.update(0L, 0L, ByteCountMonitor.totalIn, ByteCountMonitor.totalOut)
            }
            VpnStateHolder.update(state)
            NotifyInit.notificationFactory?.let { notify(it.createNotification(this, state)) }
        }
    }

    /** [inByte]/[outByte] are totals, [diffIn]/[diffOut] the bytes of the last second. */
    fun updateByteCount(inByte: Long, outByte: Long, diffIn: Long, diffOut: Long) {
        ByteCountMonitor.update(diffIn, diffOut, inByte, outByte)
        mainHandler.post {
            if (VpnStateHolder.state == VPN.VPNState.CONNECTED) {
                NotifyInit.notificationFactory?.let {
                    notify(it.buildNotification(this, VPN.VPNState.CONNECTED, inByte, outByte, diffIn, diffOut))
                }
            }
        }
    }

    private fun notify(notification: android.app.Notification) {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
    }

    override fun onDestroy() {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 1
    }
}
