package com.velsavan.master.base

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import api.ConfigApi
import com.velsavan.master.main.MainViewModel
import converter.GsonConverterFactory
import http.OkHttpClient
import interceptor.AppInterceptor
import java.util.concurrent.TimeUnit
import json.Gson
import json.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val ioScope = CoroutineScope(SupervisorJob())

val Context.dataStore by preferencesDataStore(
    name = "settings", scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)

val globalModule = module {
    single {
        GsonBuilder(Gson()).serializeNulls().create()
    }
    single {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            .addInterceptor(AppInterceptor())
            .build()
    }
    single {
        Retrofit.Builder()
            .client(get())
            .baseUrl("http://api.example/")
            .addConverterFactory(GsonConverterFactory(get()))
            .build()
    }
    single {
        get<Retrofit>().create(ConfigApi::class.java)
    }

    viewModel {
        MainViewModel()
    }
}
