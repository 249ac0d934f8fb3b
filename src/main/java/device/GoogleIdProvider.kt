package device

import android.content.Context
import java.util.UUID

/**
 * The id the API knows this install by: a random UUID made on first use and kept in the app's
 * preferences.
 */
object GoogleIdProvider {

    private const val PREFS = "google_id"
    private const val KEY = "id"

    @Synchronized
    fun get(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString(KEY, id).apply()
        return id
    }
}
