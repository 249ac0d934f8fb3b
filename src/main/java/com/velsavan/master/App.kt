/*
 * Initializes process-wide services when the application process starts, in this order: the Adjust
 * attribution SDK, the TradPlus ad SDK with the id from resources, CryptUtils, the logger, the ad
 * activity callbacks and the Koin graph. The scheduled task is launched last on ioScope, after
 * startKoin has built globalModule.
 */
package com.velsavan.master

import android.app.Application
import app.ui.AdLifecycleCallbacks
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.crypt.CryptUtils
import app.main.listener.LoggingExceptionHandler
import com.velsavan.master.base.globalModule
import com.velsavan.master.base.ioScope
import com.velsavan.master.net.manager.ScheduleTask
import com.tradplus.ads.open.TradPlusSdk
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import logging.AppLogger

class App : Application() {

    companion object {
        @JvmField
        var enabled = true
    }

    override fun onCreate() {
        super.onCreate()

        // Adjust SDK Setup
        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(config)

        TradPlusSdk.initSdk(this, getString(R.string.tp_id))

        CryptUtils.init(this)

        AppLogger.plant(AppLogger.AppTree())

        // A mutable int holder starting at 0. AdLifecycleCallbacks gets the holder itself, so
        // changes it makes persist between callbacks.
        val counter = Ref.IntRef()

        registerActivityLifecycleCallbacks(AdLifecycleCallbacks(counter, this))

        startKoin {
            androidContext(this@App)
            modules(globalModule)
        }
        ioScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key)){
            ScheduleTask.start()
        }
    }
}
