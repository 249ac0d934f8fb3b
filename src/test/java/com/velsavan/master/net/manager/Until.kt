package com.velsavan.master.net.manager

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import com.velsavan.master.base.getSettingsDataStore
import host.AppHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** Runs the app as a device would until [done] holds, at most 30 s. */
internal fun until(done: () -> Boolean) {
    for (i in 0 until 300) {
        if (done()) return
        AppHost.run(100)
    }
    assertTrue("timed out", done())
}

/** The app's DataStore as it is now. */
internal fun stored(): Preferences = runBlocking {
    (RuntimeEnvironment.getApplication() as Context).getSettingsDataStore().data.first()
}
