// The Android host's part, not the app's: app data that a device which ran the app before holds.
// The app's first start reads its certificate from an encrypted asset that can't be decoded here,
// so a run that connects starts, as such a device does, with a certificate in the app's DataStore.
package host

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/** Stores the API server's certificate in the app's "settings" DataStore, as an older version (0) than the server list names. */
fun installCachedCertificate(filesDir: File, apiBaseUrl: String) = runBlocking {
    val certificate = URL(apiBaseUrl + "v1/certificate").readText()
    val scope = CoroutineScope(Dispatchers.IO + Job())
    PreferenceDataStoreFactory.create(scope = scope) { File(filesDir, "datastore/settings.preferences_pb") }
        .edit {
            it[stringPreferencesKey("certificate_data")] = certificate
            it[intPreferencesKey("certificate_version")] = 0
        }
    scope.cancel()
}
