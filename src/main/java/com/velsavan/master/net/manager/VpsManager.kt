/*
 * Keeps the list of VPN servers for the app. On first use it loads a saved response, or a bundled
 * encrypted one, and shows it. getNetVpsInfo fetches a fresh response, passes it through parseVps
 * and then caches it, so the cache holds the merged list. parseVps pings every server, builds a
 * display list of header rows and servers, and posts it to serverList and selectedServer. It also
 * sets CertificateConfig, and only for network data it reports the ping results back to ConfigApi.
 */
package com.velsavan.master.net.manager

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.MutableLiveData
import com.crypt.CryptUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.base.ioScope
import com.velsavan.master.net.model.Server
import com.velsavan.master.net.model.VpsResponse
import com.velsavan.master.net.util.PingUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import api.ConfigApi
import config.AppConfigHolder
import config.CertificateConfig
import device.DeviceInfo
import device.GoogleIdProvider
import logging.AppLogger

object VpsManager : KoinComponent{
    var clientCountry=""
    var clientIp=""
    val selectedServer = MutableLiveData<Server>()
    val serverList = MutableLiveData<List<Server>>()
    init {
        // Runs when the object is first accessed. The handler logs any exception from loading the
        // cache, so it does not propagate.
        ioScope.launch(CoroutineExceptionHandler { _, throwable -> AppLogger.error(throwable) }) {
            updateVpsInfo()
        }
    }

    var isVpnConnected=false


    /**
     * A response counts only with status 200 and a non-empty servers list. Otherwise just an
     * analytics event is logged and nothing is parsed or cached, so the last posted list stays.
     */
    suspend fun getNetVpsInfo(){
        withContext(Dispatchers.IO){
            try {
                val response = get<ConfigApi>().fetchVps(DeviceInfo.requestParams())
                if(response.status==200 && !response.servers.isNullOrEmpty()){
                    parseVps(response,true)
                    // Runs after parseVps, so the cached response already holds the pro servers
                    // merged into servers.
                    saveCacheVpsInfo(response)
                    FirebaseAnalytics.getInstance(get<Context>()).logEvent("vpsRequest",Bundle().apply { putString("status", "success") })
                }else{
                    FirebaseAnalytics.getInstance(get<Context>()).logEvent("vpsRequest",Bundle().apply { putString("status", "status error-${response.status} or servers null") })
                }
            }catch (e:Exception){
                AppLogger.error(e)
                FirebaseAnalytics.getInstance(get<Context>()).logEvent("vpsRequest",Bundle().apply { putString("status", "net error-${e.message}") })
            }
        }

    }

    /**
     * Used for both cached data (fromNet=false) and fresh network data (fromNet=true). Only the
     * second sends a report.
     */
    suspend fun parseVps(response:VpsResponse,fromNet:Boolean){
        withContext(Dispatchers.IO){
            response.certificate_url?.let {
                CertificateConfig.url=it
            }
            response.certificate_version?.let {
                CertificateConfig.version=it.toInt()
            }
            val recommendations = mutableListOf<Server>().apply {
                // A Server with only a country set acts as a section header row in the list.
                add(Server(country = "Recommended"))
            }

            response.pro_servers?.forEach { it.isVip=true }
            // Pro servers are flagged VIP and merged into the same list, so they are pinged and
            // reported together. getNetVpsInfo caches the response after this call, so the cached
            // servers list already contains them and they are not added again.
            response.servers.addAll(response.pro_servers?.filterNot { it in response.servers }?: emptyList())
            // Pings run concurrently, one async per server, and all are awaited before sorting by
            // ping, lowest first.
            val allServers=response.servers.map { server ->
                async {
                    val ping=PingUtil.getPing(server.ip)
                    server.ping=ping.toFloat()
                    server
                }
            }.map { it.await() }.sortedBy { it.ping}


            //   recommendations
            val priorityCountry = AppConfigHolder.configFlow.filterNotNull().first().priorityCountry
            AppLogger.log("priorityCountry-$priorityCountry")
            // The country code is matched case-insensitively. Because allServers is sorted by
            // ping, matches stay in ascending ping order.
            val matchServers=allServers.filter { it.country_code.equals(priorityCountry, ignoreCase = true) }
            // Keeps free servers within 20% of the lowest ping among the matches, at most three.
            // For example, with a minimum of 100, servers at 100, 115 and 130 give threshold 120,
            // so the first two are kept. When there are no matches the lambda never runs.
            val matchFree = matchServers.filter { !it.isVip && it.ping<=matchServers.minOf { e->e.ping } * 1.2 }.take(3)

            // With no free server there, nothing new is selected and the list still updates.
            val priorityServer = matchFree.firstOrNull()
            // The lowest-ping free match is marked and posted as the current choice.
            priorityServer?.selected=true
            priorityServer?.let { selectedServer.postValue(it) }
            AppLogger.log("priorityServer---$priorityServer")

            recommendations.addAll(matchFree)
            // Up to three VIP matches are added whatever their ping.
            recommendations.addAll(matchServers.filter { it.isVip }.take(3))
            // others
            val others = allServers
                .groupBy { it.country }
            others.forEach { (country,servers)->
                recommendations.add(Server(country = country))
                // Each group is non-empty, so minOf is defined. It keeps servers within 50% of the
                // group's best ping. For example, a minimum of 80 gives a threshold of 120.
                val randomServers = servers.filter { it.ping<=(servers.minOf { it.ping }*1.5) }.toMutableList()
                randomServers.shuffle()
                // The shuffle picks a random eight. The stable descending sort then puts VIP
                // servers first and keeps the random order within each kind.
                recommendations.addAll(randomServers.take(8).sortedByDescending { it.isVip })
            }

            serverList.postValue(recommendations)
            AppLogger.log("VpsInfo update---${recommendations}")
            if(fromNet){
                get<ConfigApi>().reportVpsStatus(JsonObject().apply {
                    addProperty("packageName",get<Context>().packageName)
                    addProperty("language",DeviceInfo.language())
                    addProperty("country",DeviceInfo.country())
                    addProperty("versionCode",DeviceInfo.versionCode())
                    addProperty("versionSdk", Build.VERSION.SDK_INT)
                    addProperty("googleId",GoogleIdProvider.get(get<Context>()))
                    addProperty("simCountryIso",DeviceInfo.simCountryIso())
                    addProperty("plmn",DeviceInfo.plmn())
                    addProperty("androidId",DeviceInfo.androidId())

                    addProperty("isVpnUsed",DeviceInfo.isVpnUsed())

                    addProperty("timeStamp",System.currentTimeMillis())

                    // Every pinged server is reported in ascending ping order, with the ping cut
                    // to a whole number.
                    add("serversStatus", JsonArray().apply {
                        allServers.forEach {
                            add(JsonObject().apply {
                                addProperty("pingTime",it.ping.toInt())
                                addProperty("serverIp",it.ip)
                                addProperty("serverCountry",it.country_code)
                                addProperty("serverAlias",it.alias)
                            })                        }
                    })


                })
            }

        }
    }

    /**
     * If no cached JSON is stored, it decrypts the bundled "vps" asset instead. Any read, decrypt
     * or JSON error is logged and yields null. first() takes a single value from the DataStore
     * flow.
     */
    private suspend fun getCacheVpsInfo(): VpsResponse? {
        return withContext(Dispatchers.IO){
            get<Context>().getSettingsDataStore().data.map {preferences ->
                preferences[stringPreferencesKey("vps_cache")]?: run {
                    String(CryptUtils.decryptData(get<Context>().assets.open("vps").use { it.readBytes() }))
                }
            }.flatMapConcat { str-> flow<VpsResponse?>{emit(get<Gson>().fromJson(str, VpsResponse::class.java))} }.catch {
                AppLogger.error(it)
                emit(null)
            }.first()
        }
    }

    /**
     * Failures are logged and swallowed, so a failed save does not undo the update already posted.
     */
    private suspend fun saveCacheVpsInfo(data: VpsResponse) {
        withContext(Dispatchers.IO){
            try {
                get<Context>().getSettingsDataStore().edit {preferences->
                    preferences[stringPreferencesKey("vps_cache")]=get<Gson>().toJson(data)
                }
                AppLogger.log("vps cache successful")
            }catch (e:Exception){
                AppLogger.error("vps cache failed")
            }
        }
    }

    /**
     * A null cache leaves serverList and selectedServer unset.
     */
    private suspend fun updateVpsInfo(){
        getCacheVpsInfo()?.let { parseVps(it,false) }
    }
}
