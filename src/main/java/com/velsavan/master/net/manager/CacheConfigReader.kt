/*
 * Returns the config JSON saved under the "config_cache" preference. When no cached value exists,
 * it reads the bundled "config" asset, decrypts it with CryptUtils, and builds a String from the
 * decrypted bytes. Errors from opening the asset or decrypting it are not caught here.
 */
package com.velsavan.master.net.manager

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.crypt.CryptUtils
import config.AppConfigHolder
import org.koin.core.component.get

internal fun readCacheConfig(preferences: Preferences): String {
    val key = stringPreferencesKey("config_cache")
    // 无缓存时读取内置的加密配置
    val json = preferences[key] ?: run {
        val app = AppConfigHolder.get<Context>()
        val stream = app.assets.open("config")
        // use closes the asset stream even if readBytes throws.
        val buff = stream.use { it.readBytes() }
        val result = CryptUtils.decryptData(buff)
        String(result)
    }

    return json
}
