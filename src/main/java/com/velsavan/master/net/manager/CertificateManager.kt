/*
 * Picks a VPN credential bundle in the background and publishes its parts into process-wide
 * holders. The bundle comes from a cached JSON copy in the settings DataStore, from an encrypted
 * asset shipped with the app, or from a network fetch when the cached version differs from
 * CertificateConfig.version. Its ovpn text is parsed into an OpenVPN profile for ProfileHolder,
 * its login fields go to IkeV2Config, and its strongswan text becomes an X509Certificate.
 * initCertificate returns at once, so the holders are filled only once the coroutine completes.
 */
package com.velsavan.master.net.manager

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import api.ConfigApi
import app.main.listener.LoggingExceptionHandler
import certificate.CertificateUpdater
import com.crypt.CryptUtils
import com.google.gson.Gson
import com.velsavan.master.base.getSettingsDataStore
import config.CertificateConfig
import device.DeviceInfo
import com.velsavan.master.net.model.CertificateResponse
import com.velsavan.openvpn.VpnProfile
import com.velsavan.openvpn.core.ConfigParser
import ikev2.IkeV2Config
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import switches.CertificateSwitch
import holder.ProfileHolder
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * A singleton KoinComponent, so get and inject resolve Context, Application, Gson and ConfigApi
 * from the Koin container at call time.
 */
object CertificateManager : KoinComponent {

    fun initCertificate() {
        // Work runs in GlobalScope, tied to no lifecycle. An exception that no try below catches,
        // such as a bad asset or malformed cached JSON, ends the coroutine before any holder is
        // set.
        GlobalScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key)) {
            val versionKey = intPreferencesKey("certificate_version")
            val certificateKey = stringPreferencesKey("certificate_data")
            val gson: Gson by inject()
            val dataStore: DataStore<Preferences> = get<Context>().getSettingsDataStore()
            // first() takes DataStore's first value, so this is the stored version at launch; 1
            // when none is saved.
            val version : Int = dataStore.data.map { prefs ->
                prefs[versionKey] ?: 1
            }.first()
            // An empty string marks "nothing cached" and chooses the asset branch below.
            val certJson = dataStore.data.map { prefs ->
                prefs[certificateKey] ?: ""
            }.first()
            val certificateResponse = if (certJson.isEmpty()){
                // No cached certificate yet: fall back to the encrypted asset bundled with the app
                val decrypted = CryptUtils.decryptData(get<Application>().assets.open("certificate").use { it.readBytes() })
                val content = String(decrypted)
                val cer = gson.fromJson(content, CertificateResponse::class.java)
                // Only the JSON is cached here, not the version, so the next launch reads version
                // 1 and fetches from the network unless CertificateConfig.version is 1.
                dataStore.edit { prefs ->
                    prefs[certificateKey] = content
                }
                AppLogger.log("use file certificate")
                cer
            }else{
                // Cached certificate matches the current version, otherwise refresh it from the network
                if (CertificateConfig.version == version){
                    gson.fromJson(certJson, CertificateResponse::class.java)
                }else{
                    try {
                        val result = get<ConfigApi>().fetchCertificate(
                            CertificateConfig.url,
                            DeviceInfo.requestParams()
                        )
                        // A non-200 status falls back to the cache like a thrown exception does.
                        // Example: cache saved as version 1 while CertificateConfig.version is 2
                        // triggers a fetch. If that fails, the old JSON is used and the stored
                        // version stays 1, so the next launch tries the network again.
                        if (result.status != 200){
                            gson.fromJson(certJson, CertificateResponse::class.java).also {
                                AppLogger.log("net error, use cache certificate")
                            }
                        }else {
                            val obj = result
                            // The returned object is serialized whole, status included, and later
                            // read back with fromJson as a CertificateResponse.
                            val content = gson.toJson(obj)
                            // Content and version are written in one edit, so a later launch with
                            // the same CertificateConfig.version reuses this cache without a request.
                            dataStore.edit { prefs ->
                                prefs[certificateKey] = content
                                prefs[versionKey] = CertificateConfig.version
                            }
                            AppLogger.log("use net certificate")
                            obj
                        }
                    }catch (e : Exception){
                        gson.fromJson(certJson, CertificateResponse::class.java).also {
                            AppLogger.log("net error, use cache certificate")
                        }
                    }
                }
            }
            // ConfigParser reads from a Reader, so the ovpn string is wrapped as UTF-8 bytes.
            val stringReader =
                InputStreamReader(ByteArrayInputStream(certificateResponse.ovpn.toByteArray(Charsets.UTF_8)))
            val cp  = ConfigParser()
            // Any parse failure yields a blank VpnProfile named "Profile", so ProfileHolder always
            // receives a profile even when the ovpn text is unusable.
            val vpnProfile = try {
                cp.parseConfig(stringReader)
                stringReader.close()
                cp.convertProfile()
            }catch (e: IOException) {
                e.printStackTrace()
                VpnProfile("Profile")
            }catch (e: ConfigParser.ConfigParseError) {
                e.printStackTrace()
                VpnProfile("Profile")
            }
            ProfileHolder.profile = vpnProfile
            // These three values are copied as they are, with no check, whichever source supplied
            // the bundle.
            IkeV2Config.username = certificateResponse.username
            IkeV2Config.password = certificateResponse.password
            IkeV2Config.remoteId = certificateResponse.remoteId
            // Stays null when the strongswan text is not a parseable X.509 certificate. The null
            // is still passed on below.
            var ikeV2Certificate: X509Certificate? = null
            try {
                ByteArrayInputStream(certificateResponse.strongswan.toByteArray(Charsets.UTF_8)).use {
                    val certificateFactory = CertificateFactory.getInstance("X.509")
                    ikeV2Certificate = certificateFactory.generateCertificate(it) as X509Certificate
                }
            } catch (e: CertificateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The switch picks one destination. When it is disabled the certificate goes straight
            // into IkeV2Config. When it is enabled it goes only to CertificateUpdater.update, and
            // IkeV2Config.ikeV2Certificate is not touched here.
            if (!CertificateSwitch.enabled){
                IkeV2Config.ikeV2Certificate = ikeV2Certificate
            }else {
                CertificateUpdater.update(ikeV2Certificate)
            }
        }
    }

}
