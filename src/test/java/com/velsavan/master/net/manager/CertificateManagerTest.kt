/*
 * Checks that CertificateManager.initCertificate compares the version cached in the store with
 * CertificateConfig.version, which the server list supplies. It then either uses the cached
 * certificate or fetches a new one from the API. Before any test runs, the served vps.json is
 * changed to name version 2, and cacheVersion1 writes a version-1 certificate into the store, so
 * each test starts with an outdated cache. Results appear in IkeV2Config and ProfileHolder; a
 * failure leaves them unset and logs an error under AppLogger.
 */
package com.velsavan.master.net.manager

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velsavan.master.AppTest
import com.velsavan.master.ServedCopy
import com.velsavan.master.base.getSettingsDataStore
import host.AppHost
import config.CertificateConfig
import holder.ProfileHolder
import ikev2.IkeV2Config
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The certificate from the cache or, when the server list names a newer version, the API. */
class CertificateManagerTest : AppTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun newerVersion() {
            val vps = ServedCopy.serve().resolve("vps.json")
            Files.writeString(vps, Files.readString(vps).replace("\"certificate_version\": 1", "\"certificate_version\": 2"))
        }
    }

    private val versionKey = intPreferencesKey("certificate_version")
    private val dataKey = stringPreferencesKey("certificate_data")

    /** A device that has a certificate of version 1, once start-up has run. */
    private fun cacheVersion1() {
        // Waits until start-up has read version 2 from the server list.
        until { CertificateConfig.version == 2 }
        // Gives start-up's own certificate work time to finish before the cache is overwritten.
        AppHost.run(2000)
        runBlocking {
            (RuntimeEnvironment.getApplication() as Context).getSettingsDataStore().edit {
                it[versionKey] = 1
                it[dataKey] = """{"ovpn": "remote 127.0.0.9 11194 udp", "username": "cached-user", "strongswan": "", "status": 200}"""
            }
        }
        // Clearing the username lets the waits below detect the value set by this test's call.
        IkeV2Config.username = null
    }

    @Test
    fun newerVersionNamedByTheServerListIsFetchedCachedAndUsed() {
        cacheVersion1()
        CertificateManager.initCertificate()
        until { IkeV2Config.username != null }
        assertEquals("test-user", IkeV2Config.username)
        assertEquals("test-vpn.local", IkeV2Config.remoteId)
        assertNotNull(IkeV2Config.ikeV2Certificate)
        assertEquals(listOf("127.0.0.2", "127.0.0.2", "127.0.0.2", "127.0.0.3", "127.0.0.3"),
            ProfileHolder.profile!!.mConnections.map { it.mServerName })
        // The store now records the fetched version.
        assertEquals(2, stored()[versionKey])
    }

    @Test
    fun sameVersionUsesTheCacheAndNoCacheEndsInALoggedFailure() {
        cacheVersion1()
        // With equal versions the cached certificate is parsed instead of fetched.
        CertificateConfig.version = 1
        CertificateManager.initCertificate()
        until { IkeV2Config.username != null }
        assertEquals("cached-user", IkeV2Config.username)
        // The first connection comes from the cached certificate's remote line.
        assertEquals("127.0.0.9", ProfileHolder.profile!!.mConnections[0].mServerName)

        // With the store cleared there is no cached certificate, and the call is expected to fail.
        runBlocking { (RuntimeEnvironment.getApplication() as Context).getSettingsDataStore().edit { it.clear() } }
        IkeV2Config.username = null
        // Counting the errors beforehand lets the wait below detect the new one.
        val errors = ShadowLog.getLogsForTag("AppLogger").count { it.type == Log.ERROR }
        CertificateManager.initCertificate()
        until { ShadowLog.getLogsForTag("AppLogger").count { it.type == Log.ERROR } > errors }
        // The extra time lets any late result arrive before checking that no username was set.
        AppHost.run(500)
        assertNull(IkeV2Config.username)
    }
}
