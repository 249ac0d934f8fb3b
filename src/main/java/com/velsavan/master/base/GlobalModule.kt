/*
 * Provides app-wide singletons: a supervisor coroutine scope, the settings DataStore and the Koin
 * module that App installs. The module links its definitions by type: Retrofit takes the
 * OkHttpClient and Gson singles, and ConfigApi is built from that Retrofit.
 */
package com.velsavan.master.base

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import api.ConfigApi
import com.velsavan.master.main.MainViewModel
import interceptor.AppInterceptor
import java.util.concurrent.TimeUnit
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * No dispatcher is given, so launched work runs on Dispatchers.Default. The SupervisorJob keeps
 * one failing child from cancelling the others.
 */
val ioScope = CoroutineScope(SupervisorJob())

/**
 * The delegate keeps one DataStore per process for the file named settings, and its work runs on
 * the IO dispatcher.
 */
val Context.dataStore by preferencesDataStore(
    name = "settings", scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)

fun Context.getSettingsDataStore(): DataStore<Preferences> = dataStore

val globalModule = module {
    single {
        GsonBuilder().serializeNulls().create()
    }
    single {
        // callTimeout caps the whole call at 30 seconds, even when connect, write and read each
        // stay within their own limits. Logging is added before AppInterceptor, so it records
        // requests before AppInterceptor changes them.
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            // Request and response bodies reach the log only in a debuggable build.
            .addInterceptor(HttpLoggingInterceptor().apply {
                level = if ((get<Context>().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            })
            .addInterceptor(AppInterceptor())
            .build()
    }
    single {
        // The base URL comes from the api.base.url system property, with a fallback when it is
        // unset.
        Retrofit.Builder()
            .client(get())
            .baseUrl(System.getProperty("api.base.url", "http://api.example/"))
            .addConverterFactory(GsonConverterFactory.create(get()))
            .build()
    }
    single {
        get<Retrofit>().create(ConfigApi::class.java)
    }

    viewModel {
        MainViewModel()
    }
}
