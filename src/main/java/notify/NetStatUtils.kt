/*
 * Builds the notification's traffic line with Android's short file-size formatter, so units follow
 * the context's locale. diffIn and diffOut become per-second speeds, and totalIn and totalOut
 * become the totals in brackets.
 */
package notify

import android.content.Context
import android.text.format.Formatter

object NetStatUtils {

    /** "↓ speed/s (total)   ↑ speed/s (total)" for the notification text. */
    @JvmStatic
    fun getNetStat(context: Context, totalIn: Long, diffIn: Long, totalOut: Long, diffOut: Long): CharSequence =
        "↓ ${Formatter.formatShortFileSize(context, diffIn)}/s (${Formatter.formatShortFileSize(context, totalIn)})" +
            "   ↑ ${Formatter.formatShortFileSize(context, diffOut)}/s (${Formatter.formatShortFileSize(context, totalOut)})"
}
