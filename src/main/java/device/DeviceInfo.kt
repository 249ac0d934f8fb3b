/*
 * Gathers facts about the device and the app from the Android context that Koin supplies, and
 * packs them into the flat string map that requestParams builds for API requests. Each call reads
 * its facts again, and this object keeps no cached values, so locale, network and SIM changes show
 * up in the next map. Several lookups fall back to a neutral value (0, false or an empty string)
 * instead of throwing.
 */
package device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Facts about the device and the app, and the common query parameters of every API request. */
object DeviceInfo : KoinComponent {

    /**
     * The language code of the JVM default locale, e.g. "en".
     */
    fun language(): String = Locale.getDefault().language

    /**
     * Empty when the default locale has no region.
     */
    fun country(): String = Locale.getDefault().country

    fun versionCode(): Long {
        val context = get<Context>()
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28 the version code is a long; older releases only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode
            else @Suppress("DEPRECATION") info.versionCode.toLong()
        } catch (e: Exception) {
            // When the package info cannot be read, the "versionCode" parameter and the
            // X-Version-Code header both read "0" instead of failing.
            0L
        }
    }

    /**
     * Empty when there is no TelephonyManager or no SIM country.
     */
    fun simCountryIso(): String = telephony()?.simCountryIso ?: ""

    /** The SIM operator's MCC+MNC. */
    fun plmn(): String = telephony()?.simOperator ?: ""

    /**
     * Empty when Settings.Secure returns no value.
     */
    fun androidId(): String =
        Settings.Secure.getString(get<Context>().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** True while the active network is a VPN (ours or another app's). */
    fun isVpnUsed(): Boolean {
        return try {
            val manager = get<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network counts as no VPN.
            val network = manager.activeNetwork ?: return false
            // Null capabilities compare unequal to true, so they also count as no VPN.
            manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } catch (e: Exception) {
            false
        }
    }

    fun requestParams(): Map<String, String> {
        val context = get<Context>()
        // Every value is text: numbers and booleans are converted, e.g. isVpnUsed becomes "false"
        // and timeStamp is epoch milliseconds. googleId is created and stored on the first call.
        return mapOf(
            "packageName" to context.packageName,
            "language" to language(),
            "country" to country(),
            "versionCode" to versionCode().toString(),
            "versionSdk" to Build.VERSION.SDK_INT.toString(),
            "googleId" to GoogleIdProvider.get(context),
            "simCountryIso" to simCountryIso(),
            "plmn" to plmn(),
            "androidId" to androidId(),
            "isVpnUsed" to isVpnUsed().toString(),
            "timeStamp" to System.currentTimeMillis().toString()
        )
    }

    /**
     * The as? cast yields null instead of throwing when the service is missing or of another type.
     */
    private fun telephony(): TelephonyManager? =
        get<Context>().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
