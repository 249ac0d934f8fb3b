package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger, Timber-like: messages go to every planted [Tree]; nothing is logged until a
 * tree is planted.
 */
object AppLogger {

    private const val TAG = "AppLogger"

    private val trees = CopyOnWriteArrayList<Tree>()

    /** Where log lines end up. */
    abstract class Tree {
        abstract fun log(priority: Int, tag: String, message: String, t: Throwable?)
    }

    /** Writes to android.util.Log. */
    class AppTree : Tree() {
        override fun log(priority: Int, tag: String, message: String, t: Throwable?) {
            val text = if (t == null) message else message + "\n" + Log.getStackTraceString(t)
            Log.println(priority, tag, text)
        }
    }

    fun plant(tree: Tree) {
        trees.add(tree)
    }

    fun uprootAll() {
        trees.clear()
    }

    fun log(message: String) = dispatch(Log.DEBUG, message, null)

    fun info(message: String) = dispatch(Log.INFO, message, null)

    fun error(message: String) = dispatch(Log.ERROR, message, null)

    fun error(t: Throwable) = dispatch(Log.ERROR, t.toString(), t)

    private fun dispatch(priority: Int, message: String, t: Throwable?) {
        trees.forEach { it.log(priority, TAG, message, t) }
    }
}
