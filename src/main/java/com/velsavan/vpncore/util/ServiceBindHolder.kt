package com.velsavan.vpncore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * One binding to a service; [service] is the binder turned into [T] by [asInterface], null while
 * unbound or when the service gave no binder.
 */
class ServiceBindHolder<T>(private val context: Context, private val asInterface: (IBinder) -> T) {

    @Volatile
    var service: T? = null
        private set
    private var connection: ServiceConnection? = null

    fun isBound(): Boolean = service != null

    /** Binds (replacing an earlier binding) and waits up to 5 s for the service to connect. */
    suspend fun bind(intent: Intent) {
        unbind()
        withTimeoutOrNull(5_000L) {
            suspendCancellableCoroutine<Unit> { cont ->
                val conn = object : ServiceConnection {
                    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                        service = binder?.let(asInterface)
                        if (cont.isActive) cont.resume(Unit)
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {
                        service = null
                    }

                    override fun onNullBinding(name: ComponentName?) {
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
                connection = conn
                if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    connection = null
                    cont.resume(Unit)
                }
            }
        }
    }

    fun unbind() {
        connection?.let {
            try {
                context.unbindService(it)
            } catch (e: IllegalArgumentException) {
                // not bound any more
            }
        }
        connection = null
        service = null
    }
}
