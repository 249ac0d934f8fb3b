/*
 * Adapts an OpenVPN service to the VPN interface and reports its state and traffic to a
 * VpnStatusService. attach must run first: it stores the status service, registers for VpnStatus
 * byte-count and state callbacks and binds the service. connect and disconnect rely on that
 * through statusService!! and the lateinit serviceHolder. connect saves the ProfileHolder profile
 * and starts the service, and disconnect asks the bound service to stop. onStatusUpdate turns
 * ConnectionStatus levels into VPNState values and forwards only real changes, while onDetach
 * undoes attach.
 */
package com.velsavan.openvpn

import android.content.Intent
import android.os.RemoteException
import storage.ProfileManager
import com.velsavan.openvpn.core.Connection
import com.velsavan.openvpn.core.ConnectionStatus
import com.velsavan.openvpn.core.IOpenVPNServiceInternal
import com.velsavan.openvpn.core.OpenVPNService
import com.velsavan.openvpn.core.VpnStatus
import com.velsavan.vpncore.VpnStatusService
import com.velsavan.vpncore.base.VPN
import com.velsavan.vpncore.base.VPN.VPNState
import com.velsavan.vpncore.base.VPN.VPNState.*
import com.velsavan.vpncore.util.ServiceBindHolder
import protocol.VpnType
import connection.ConnectionInfo
import holder.ProfileHolder

class OpenVpn : VPN, VpnStatus.ByteCountListener, VpnStatus.StateListener {

    /**
     * Last state reported to statusService. It is null until the first mapped status arrives, and
     * while null isConnected is false.
     */
    var state: VPNState? = null
    lateinit var serviceHolder: ServiceBindHolder<IOpenVPNServiceInternal>
    var statusService: VpnStatusService? = null

    override val descriptor: VpnType
        get() = Companion

    override suspend fun connect() {
        if (isConnected) {
            // do nothing
            return
        }
        val profile = ProfileHolder.profile
        // Without a profile the attempt fails at once and CONNECT_FAIL is reported, rather than
        // the call ending silently.
        if (profile == null) {
            this.state = CONNECT_FAIL
            statusService?.updateState(CONNECT_FAIL)
            return
        }
        // save profile
        val pm = statusService!!.run { ProfileManager.getInstance(applicationContext) }
        val addedProfile = ProfileHolder.profile!!
        // The profile is stored under its uuid string, replacing any entry with the same key, and
        // both the list and the profile are written before the service starts.
        pm.profiles.put(addedProfile.uuid.toString(), addedProfile)
        pm.saveProfileList(statusService!!.applicationContext)
        pm.saveProfile(statusService!!.applicationContext, ProfileHolder.profile)

        val startServiceIntent = profile.getStartServiceIntent(statusService!!)
        startServiceIntent.also { statusService!!.startService(it) }
    }

    override suspend fun onDetach() {
        serviceHolder.unbind()
        statusService = null
        VpnStatus.removeByteCountListener(this)
        VpnStatus.removeStateListener(this)
    }

    override suspend fun disconnect() {
        if (!isConnected) {
            return
        }

        // Stopping needs the remote interface, so a dropped binding is created again first.
        if(!serviceHolder.isBound()) {
            bindVpnService()
        }

        try {
            // Only DISCONNECTING is set here; NOT_CONNECTED arrives later through onStatusUpdate.
            // If stopVpn throws RemoteException, the trace is printed and the state stays
            // DISCONNECTING.
            this.state = DISCONNECTING
            statusService?.updateState(DISCONNECTING)
            serviceHolder.service!!.stopVpn(true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun setConnections(connections: List<ConnectionInfo>) {
        val profile = ProfileHolder.profile
        if (profile == null) {
            return
        }

        // Builds one Connection per ConnectionInfo, in the same order. For example, two entries
        // give a two-element array, and the profile takes its name from the first. An empty list
        // leaves the name unchanged but still replaces the connections with an empty array.
        val displayConnections = arrayOfNulls<Connection>(connections.size)

        for (i in 0 until connections.size) {
            val c = connections[i]
            displayConnections[i] = with (Connection()) {
                mServerName = c.serverName
                mServerPort = c.serverPort
                mUseUdp = c.useUdp
                mConnectTimeout = c.connectTimeout
                this
            }
        }

        if (connections.isNotEmpty()) {
            profile.mName = connections[0].name
        }

        profile.mConnections = displayConnections
    }

    suspend fun bindVpnService() {
        val intent = Intent(statusService!!, OpenVPNService::class.java).apply {
            action = "com.velsavan.openvpn.START_SERVICE"
        }
        val openVPNService = statusService!!
        // Each call builds a new holder that replaces the previous one, and it turns the bound
        // binder into the interface with Stub.asInterface.
        serviceHolder = ServiceBindHolder(openVPNService, { IOpenVPNServiceInternal.Stub.asInterface(it) })
        serviceHolder.bind(intent)
    }

    /**
     * Notifies the receiver that the status of the VPN tunnel has changed
     *
     * @param state the new state of the tunnel
     * @param logmessage A localized message that shows details about the state
     * @param resid the resource id of a string that can shows details about the state
     */
    override fun onStatusUpdate(
        state: String,
        logmessage: String,
        resid: Int,
        level: ConnectionStatus,
        intent: Intent?
    ) {
        var newState: VPNState? = null

        // Levels not listed leave newState null, and no state change is reported.
        when (level) {
            ConnectionStatus.LEVEL_CONNECTED -> newState = CONNECTED
            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                newState = NOT_CONNECTED
            }
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, ConnectionStatus.LEVEL_START ->
                newState = CONNECTING
            ConnectionStatus.LEVEL_AUTH_FAILED -> newState = CONNECT_FAIL

            else -> {
            }
        }

        // 从 CONNECTING 直接变为 NOT_CONNECTED 视为连接失败
        if (newState != null && this.state != newState) {
            // A repeated level is dropped by the inequality check. Example: with state CONNECTING,
            // LEVEL_NOTCONNECTED is reported as CONNECT_FAIL. A later LEVEL_NOTCONNECTED then
            // differs from CONNECT_FAIL and is reported as NOT_CONNECTED.
            this.state = if (this.state == VPNState.CONNECTING && newState == VPNState.NOT_CONNECTED) {
                CONNECT_FAIL
            } else {
                newState
            }

            statusService?.updateState(this.state!!)
        }
    }

    /**
     * OpenVPN代理接收到新的流量信息
     *
     * @param inByte 收到的流量（字节）
     * @param outByte 发送的流量（字节）
     * @param diffIn 最后一秒收到的流量
     * @param diffOut 最后一秒发送的数据
     */
    override fun onByteCountUpdate(inByte: Long, outByte: Long, diffIn: Long, diffOut: Long) {
        statusService!!.updateByteCount(inByte, outByte, diffIn, diffOut)
    }

    /**
     * A null state counts as not connected; otherwise the answer comes from VPNState.isConnected.
     */
    override val isConnected: Boolean
        get() = state?.isConnected ?: false


    override suspend fun attach(vpnStatusService: VpnStatusService) {
        this.statusService = vpnStatusService

        VpnStatus.addByteCountListener(this)
        VpnStatus.addStateListener(this)

        bindVpnService()
    }

    override fun onProfileRemoved(uuid: String) {
        // empty
    }

    /**
     * The companion doubles as this class's VpnType, tagged openvpn, and is what descriptor
     * returns.
     */
    companion object : VpnType("openvpn")
}
