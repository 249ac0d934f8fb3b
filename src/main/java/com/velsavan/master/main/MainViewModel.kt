/*
 * Drives the main VPN screen. It mirrors the shared VpnStateHolder state into LiveData and into
 * VpsManager.isVpnConnected, and it turns AppConfigHolder's connect modes and the selected
 * server's port strings into ConnectionMode lists for VpnHelper. startVpn checks the network,
 * region and server before it launches a coroutine, and stopVpn can cancel that coroutine's Job.
 * uploadServerStatus packs device fields, the selected server and per-port results into one JSON
 * body, which it sends to both Firebase Analytics and ConfigApi.
 */
package com.velsavan.master.main

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ConfigApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velsavan.ikev2.Ikev2
import com.velsavan.master.R
import com.velsavan.master.net.manager.VpsManager
import com.velsavan.openvpn.OpenVpn
import com.velsavan.vpncore.VpnHelper
import com.velsavan.vpncore.base.VPN
import config.AppConfigHolder
import connection.ConnectionInfo
import connection.ConnectionMode
import device.DeviceInfo
import device.GoogleIdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import vpnstate.VpnStateHolder

/**
 * Registers itself with VpnStateHolder on creation; removeStateListener, called when the model is
 * cleared, undoes that registration.
 */
class MainViewModel : ViewModel(), KoinComponent, VPN.StateListener {
    /**
     * Holds the latest startVpn coroutine, so stopVpn can cancel it and a pending timeout check
     * cannot fire after a manual stop.
     */
    private var job: Job? = null
    private val vpnHelper by lazy { VpnHelper(get()) }
    val vpnState = MutableLiveData<VPN.VPNState>().apply { value = VPN.VPNState.NOT_CONNECTED }
    /**
     * One-shot UI flags: chinaBlocked is set synchronously, the other two are posted from the
     * startVpn coroutine, and none of them is reset here.
     */
    val chinaBlocked = MutableLiveData<Boolean>()
    val connectTimeout = MutableLiveData<Boolean>()
    val quickConnect = MutableLiveData<Boolean>()

    init {
        // Registering before reading the current state keeps the LiveData in sync from the start.
        VpnStateHolder.stateListeners.add(this)
        onStateChange(VpnStateHolder.state)
    }

    /**
     * Sets value rather than postValue, so it must run on the main thread; isVpnConnected is true
     * only for CONNECTED, not for CONNECTING.
     */
    override fun onStateChange(state: VPN.VPNState) {
        AppLogger.log("onStateChange---$state")
        vpnState.value = state
        VpsManager.isVpnConnected = state == VPN.VPNState.CONNECTED
    }

    override fun removeStateListener() {
        VpnStateHolder.stateListeners.remove(this)
    }

    override fun onCleared() {
        removeStateListener()
    }

    /**
     * The guards run synchronously and return before any coroutine starts: no connected network or
     * no selected server shows a toast, and a client country equal to "CN", ignoring case, sets
     * chinaBlocked.
     */
    fun startVpn(activity: Activity) {
        val context = get<Context>()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        if (networkInfo?.isConnected != true) {
            Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            return
        }
        //CN地区无法使用vpn连接
        if (VpsManager.clientCountry.equals("CN", ignoreCase = true)) {
            chinaBlocked.value = true
            return
        }
        if (VpsManager.selectedServer.value == null) {
            Toast.makeText(context, context.getString(R.string.no_server), Toast.LENGTH_SHORT).show()
            return
        }
        job = viewModelScope.launch(StartVpnExceptionHandler()) {
            // If getConnectTime returns 10,000 or less, only quickConnect is posted and nothing
            // connects.
            val connectTime = ConnectTimeManager.getConnectTime()
            AppLogger.log("connectTime  $connectTime")
            if (connectTime <= 10_000L) {
                quickConnect.postValue(true)
                return@launch
            }
            val currentServer = VpsManager.selectedServer.value!!
            AppLogger.log("currentServer---$currentServer")

            // Builds one ConnectionMode per configured mode, with one exit node per config entry,
            // all on the current server; a null config leaves the list empty.
            val connectModes = ArrayList<ConnectionMode>()
            AppConfigHolder.configFlow.value?.connectModes?.forEach { connectMode ->
                val exitNodes = ArrayList<ConnectionInfo>()
                connectMode.configs.forEach { config ->
                    val port: String = when {
                        connectMode.mode == 2 -> pickRandomPort(true, currentServer.ikev_udp_ports)
                        config.type != 2 -> pickRandomPort(false, currentServer.open_tcp_ports)
                        else -> pickRandomPort(true, currentServer.open_udp_ports)
                    }
                    exitNodes.add(ConnectionInfo(currentServer.alias, currentServer.ip, port, config.type == 2, config.timeout))
                }
                val vpnType = if (connectMode.mode == 1) OpenVpn.descriptor else Ikev2.descriptor
                connectModes.add(ConnectionMode(vpnType, exitNodes))
            }
            vpnHelper.connect(activity, connectModes)
            // If the state is still CONNECTING after 20 seconds, the attempt is stopped and
            // connectTimeout is posted; stopVpn cancels this very job, but postValue does not
            // suspend, so the flag still goes out.
            delay(20_000L)
            if (vpnState.value == VPN.VPNState.CONNECTING) {
                stopVpn()
                connectTimeout.postValue(true)
            }
        }
    }

    fun stopVpn() {
        job?.apply {
            if (isActive) cancel()
        }
        viewModelScope.launch {
            // Disconnects while a VPN, OpenVPN or IKEv2, is connected or connecting.
            if (vpnState.value?.isConnected == true) vpnHelper.disconnect()
        }
    }

    // Ports come as a comma-separated list of "udp:<port>" / "tcp:<port>" entries
    private fun pickRandomPort(udpOnly: Boolean, str: String?): String {
        // Entries are not trimmed, so " tcp:443" matches neither prefix and is dropped. For
        // example, "udp:500,TCP:443,udp:4500" gives udp ["500","4500"] and tcp ["443"].
        val udpConfigs = ArrayList<String>()
        val tcpConfigs = ArrayList<String>()
        if (str != null) {
            val split: List<String> = str.split(",")
            for (config in split) {
                if (config.startsWith("udp:", ignoreCase = true)) udpConfigs.add(config.replace("udp:", "", ignoreCase = true))
                if (config.startsWith("tcp:", ignoreCase = true)) tcpConfigs.add(config.replace("tcp:", "", ignoreCase = true))
            }
        }
        // random() throws NoSuchElementException when the chosen list is empty, including for a
        // null str, which ends startVpn's coroutine through its handler.
        return if (udpOnly) udpConfigs.random() else tcpConfigs.random()
    }

    fun uploadServerStatus() {
        // Failures from building the body or from either send are logged by
        // UploadExceptionHandler.
        viewModelScope.launch(UploadExceptionHandler()) {
            withContext(Dispatchers.IO) {
                val portStates = VpnStateHolder.portStates
                val context = DeviceInfo.get<Context>()
                val currentServer = VpsManager.selectedServer.value
                val requestBody = JsonObject()
                requestBody.addProperty("packageName", context.packageName)
                requestBody.addProperty("language", DeviceInfo.language())
                requestBody.addProperty("country", DeviceInfo.country())
                requestBody.addProperty("versionCode", DeviceInfo.versionCode())
                requestBody.addProperty("versionSdk", Build.VERSION.SDK_INT)
                requestBody.addProperty("googleId", GoogleIdProvider.get(context))
                requestBody.addProperty("simCountryIso", DeviceInfo.simCountryIso())
                requestBody.addProperty("plmn", DeviceInfo.plmn())
                requestBody.addProperty("androidId", DeviceInfo.androidId())
                requestBody.addProperty("isVpnUsed", DeviceInfo.isVpnUsed())
                requestBody.addProperty("timeStamp", System.currentTimeMillis())
                requestBody.addProperty("ip", VpsManager.clientIp)

                val serverInfo = JsonObject()
                serverInfo.addProperty("auto", 0)
                // Without a selected server the body still goes out, with pingTime 1000 and empty
                // strings.
                serverInfo.addProperty("pingTime", currentServer?.ping ?: 1000)
                serverInfo.addProperty("serverIp", currentServer?.ip ?: "")
                serverInfo.addProperty("serverCountry", currentServer?.country ?: "")
                serverInfo.addProperty("serverAlias", currentServer?.alias ?: "")

                val portsInfo = JsonArray()
                portStates?.forEach { state ->
                    val info = JsonObject()
                    info.addProperty("port", state.port)
                    // A status of 0 means connected and 1 means not; type is 1 for OpenVPN over
                    // UDP, 2 for OpenVPN over TCP, 3 for IKEv2 and -1 otherwise.
                    info.addProperty("status", if (state.isConnected) 0 else 1)
                    info.addProperty("times", state.times)
                    info.addProperty("type", if (state.type == OpenVpn.descriptor) {
                        if (state.isUdp) 1 else 2
                    } else if (state.type == Ikev2.descriptor) 3 else -1)
                    portsInfo.add(info)
                }

                serverInfo.add("portsInfo", portsInfo)
                requestBody.add("serverInfo", serverInfo)
                val jsonString = get<Gson>().toJson(requestBody)
                // Both sends run concurrently as children of withContext, which returns only after
                // both finish; a failure in one cancels the other.
                async {
                    val bundle = Bundle().apply {
                        putString("data", jsonString)
                    }
                    FirebaseAnalytics.getInstance(get<Context>()).logEvent("connectStatus", bundle)
                }
                async { get<ConfigApi>().uploadStatus(requestBody) }
            }

        }
    }
}
