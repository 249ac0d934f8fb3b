/*
 * Tracks a daily connection-time allowance stored in the settings DataStore. On first access to
 * the object, a background coroutine sets addTimeFlow to the size of the next grant and then
 * persists each value it sees on connectTimeFlow to "connect_time". addConnectTime reads the
 * stored remaining time, gets a grant from getAddConnectTime (which also updates the daily
 * "add_time_total" counter) and writes back the sum. getConnectTime returns the full
 * maxConnectDuration when "connect_date" is not today, and otherwise returns the stored remaining
 * time.
 */
package com.velsavan.master.main

import android.content.Context
import android.widget.Toast
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import com.velsavan.master.R
import com.velsavan.master.base.getSettingsDataStore
import com.velsavan.master.base.ioScope
import config.AppConfigHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

object ConnectTimeManager: KoinComponent {
    /**
     * The value -1 means no time has been reported yet, and initFlow never persists it.
     */
    val connectTimeFlow = MutableStateFlow(-1L)

    /**
     * Size in milliseconds of the next grant shown to the user; 60 * 60 * 1000 = 3,600,000 ms, or
     * 60 minutes.
     */
    val addTimeFlow = MutableStateFlow(60L * 60 * 1000)

    /**
     * The config gives minutes, which this converts to milliseconds, so 30 becomes 1,800,000. It
     * is read once, when the object is initialized, and configFlow must already hold a value or
     * the !! throws.
     */
    var maxConnectDuration =
        AppConfigHolder.configFlow.value!!.maxConnectDuration * 1000L * 60
    init {
        // The empty handler swallows any failure in initFlow, so the flows then keep their default
        // values.
        ioScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            initFlow()
        }
    }

    private fun getAppContext() = get<Context>()

    private fun showToast(messageId: Int) {
        val context = getAppContext()
        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show()
    }

    private suspend fun initFlow() {
        val addTimeTotal = getAppContext().getSettingsDataStore().data
            .map { it[longPreferencesKey("add_time_total")] ?: 0L }
            .first()
        val lastDate = getAppContext().getSettingsDataStore().data
            .map { it[longPreferencesKey("connect_date")] ?: 0L }
            .first()
        // The shown grant size matches what getAddConnectTime will return: 60 min before any
        // grant that day, 90 min after.
        addTimeFlow.value = if (addTimeTotal == 0L || !isSameDay(lastDate, System.currentTimeMillis())) 60L * 60 * 1000 else 90L * 60 * 1000

        // collect never returns here, so this coroutine keeps persisting remaining time for as
        // long as ioScope lives.
        connectTimeFlow.collect { time ->
            AppLogger.log("time-$time")
            if (time != -1L) {
                getAppContext().getSettingsDataStore().edit {
                    it[longPreferencesKey("connect_time")] = time
                }
            }
        }
    }

    suspend fun addConnectTime(): Boolean {
        return withContext(Dispatchers.IO) {
            // If no time has been stored yet, the full maxConnectDuration is used as the base.
            val lastRemainingTime = getAppContext().getSettingsDataStore().data
                .map { it[longPreferencesKey("connect_time")] ?: maxConnectDuration }
                .first()
            val addTime = getAddConnectTime()
            // A grant of 0 means the daily cap is reached; in that case nothing is written and the
            // caller gets false.
            if (addTime == 0L) {
                withContext(Dispatchers.Main) {
                    showToast(R.string.max_connect_time_daily)
                }
                return@withContext false
            }
            getAppContext().getSettingsDataStore().edit {
                // The grant adds to what is left, so 20 minutes left plus a 60-minute grant stores
                // 80 minutes.
                it[longPreferencesKey("connect_time")] = lastRemainingTime + addTime
            }
            withContext(Dispatchers.Main) {
                showToast(R.string.add_connect_time_success)
            }
            return@withContext true
        }
    }

    fun isSameDay(date1: Long, date2: Long): Boolean {
        val date = Date(date1)
        val date2 = Date(date2)
        // Times more than 24 hours apart cannot fall on the same day, and this includes a lastDate
        // of 0. Otherwise the day of month is compared in the default time zone, so 23:00 on the
        // 3rd and 01:00 on the 4th give false.
        if (abs(date.time - date2.time) > 24 * 60 * 60 * 1000) return false
        val cal1 = Calendar.getInstance()
        cal1.setTime(date)
        val cal2 = Calendar.getInstance()
        cal2.setTime(date2)
        return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    suspend fun getAddConnectTime(): Long {
        return withContext(Dispatchers.IO) {
            val addTimeTotal = getAppContext().getSettingsDataStore().data
                .map { it[longPreferencesKey("add_time_total")] ?: 0L }
                .first()
            val lastDate = getAppContext().getSettingsDataStore().data
                .map { it[longPreferencesKey("connect_date")] ?: 0L }
                .first()
            // Within one day the grants run 60, 90, 90 and 90 minutes, bringing the total to 150,
            // 240 and then 330 minutes. After that the total is at least 300 minutes (18,000,000
            // ms), so the next call returns 0.
            if (isSameDay(lastDate, System.currentTimeMillis())) {
                return@withContext if (addTimeTotal == 0L) {
                    getAppContext().getSettingsDataStore().edit {
                        it[longPreferencesKey("add_time_total")] = 60L * 60 * 1000
                    }
                    addTimeFlow.value = 90L * 60 * 1000
                    60L * 60 * 1000
                } else if (addTimeTotal >= 5L * 60 * 60 * 1000) {
                    0L
                } else {
                    getAppContext().getSettingsDataStore().edit {
                        it[longPreferencesKey("add_time_total")] = addTimeTotal + 90 * 60 * 1000
                    }
                    addTimeFlow.value = 90L * 60 * 1000
                    90L * 60 * 1000
                }
            } else {
                // On a different day the counter restarts at one 60-minute grant.
                getAppContext().getSettingsDataStore().edit {
                    it[longPreferencesKey("add_time_total")] = 60L * 60 * 1000
                }
                addTimeFlow.value = 90L * 60 * 1000
                return@withContext 60L * 60 * 1000
            }
        }
    }

    suspend fun getConnectTime(): Long {
        return withContext(Dispatchers.IO) {
            val lastDate = getAppContext().getSettingsDataStore().data
                .map { it[longPreferencesKey("connect_date")] ?: 0L }
                .first()
            // On a new day the full allowance is returned, and the stored "connect_time" is
            // ignored but left unchanged.
            return@withContext if (!isSameDay(lastDate, System.currentTimeMillis())) {
                maxConnectDuration
            } else {
                getAppContext().getSettingsDataStore().data
                    .map { it[longPreferencesKey("connect_time")] ?: maxConnectDuration }
                    .first()
            }
        }
    }
}
