package interceptor

import android.content.Context
import device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.component.get

/** Marks every API request with the app's package and version and asks for JSON. */
class AppInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("X-Package-Name", DeviceInfo.get<Context>().packageName)
            .header("X-Version-Code", DeviceInfo.versionCode().toString())
            .build()
        return chain.proceed(request)
    }
}
