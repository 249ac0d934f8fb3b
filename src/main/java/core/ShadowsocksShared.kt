package core

import android.content.Context

/** The stored set of app package names handled apart by the VPN (per-app set). */
object ShadowsocksShared {

    private const val PREFS = "shadowsocks_shared"
    private const val KEY_APP_SET = "app_set"

    /** A copy of the stored set; empty when none is stored. */
    fun getAppSet(context: Context): MutableSet<String> =
        HashSet(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_APP_SET, null) ?: emptySet())

    fun setAppSet(context: Context, apps: Set<String>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_APP_SET, HashSet(apps)).apply()
    }
}
