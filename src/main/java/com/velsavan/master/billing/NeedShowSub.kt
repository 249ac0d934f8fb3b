/*
 * Decides whether the subscription prompt may be shown now, and records each allowed showing in
 * the settings DataStore. It reads a daily count and the time of the last showing, returns false
 * for subscribers or once the count reaches the configured daily limit, and otherwise saves the
 * raised count with the current time before returning true.
 */
package com.velsavan.master.billing

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.main.ConnectTimeManager
import config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.get

suspend fun needShowSub(): Boolean = withContext(Dispatchers.IO) {
    val context = BillingManager.get<Context>()
    var times = context.getSettingsDataStore().data.map {
        it[intPreferencesKey("sub_show_times")] ?: 0
    }.first()
    val time = context.getSettingsDataStore().data.map {
        it[longPreferencesKey("sub_show_time")] ?: 0L
    }.first()
    if (BillingManager.hasSubscription) {
        return@withContext false;
    }
    // The show counter is per day: it grows on the same day and restarts at 1 on a new one.
    if (ConnectTimeManager.isSameDay(System.currentTimeMillis(), time)) {
        // configFlow must already hold a value here, since a null throws; with a limit of 3, the
        // fourth call on one day returns false.
        if (times >= AppConfigHolder.configFlow.value!!.subShowTimes) {
            return@withContext false;
        } else {
            times++
            context.getSettingsDataStore().edit {
                it[intPreferencesKey("sub_show_times")] = times
                // Each allowed showing also moves the stored time forward, so the day check
                // compares against the latest showing.
                it[longPreferencesKey("sub_show_time")] = System.currentTimeMillis()
            }
            return@withContext true
        }
    } else {
        // A missing timestamp is read as 0, so the first call ever lands here and starts the count
        // at 1.
        times = 1;
        context.getSettingsDataStore().edit {
            it[intPreferencesKey("sub_show_times")] = times
            it[longPreferencesKey("sub_show_time")] = System.currentTimeMillis()
        }
        return@withContext true;
    }
}
