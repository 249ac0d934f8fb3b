package config

import app.main.listener.LoggingExceptionHandler
import com.velsavan.master.base.ioScope
import com.velsavan.master.net.manager.updateConfigInfo
import com.velsavan.master.net.model.ConfigResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The current config (null until the cache or the API gives one). On first use it starts
 * updateConfigInfo(), which applies the cached config and then every new value to the ads.
 */
object AppConfigHolder : KoinComponent {

    val configFlow = MutableStateFlow<ConfigResponse?>(null)

    init {
        ioScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key)) {
            updateConfigInfo()
        }
    }
}
