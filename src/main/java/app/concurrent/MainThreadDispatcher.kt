package app.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

@Suppress("FunctionName") // So it looks like a func call
fun Handler(looper: Looper, async: Boolean): Handler = when {
    async -> {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            }
            else -> {
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    )
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                    return Handler(looper)
                }
                constructor.newInstance(looper, null, true)
            }
        }
    }
    else -> {
        Handler(looper)
    }
}

/**
 * Builds a main thread based dispatcher backed by an async handler on the main looper.
 */
@Suppress("DEPRECATION")
object MainThreadDispatcher {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        try {
            Handler(Looper.getMainLooper(), true).asCoroutineDispatcher()
        } catch (cause: Throwable) {
            null
        }
    }
}
