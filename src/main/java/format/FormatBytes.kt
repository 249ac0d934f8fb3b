package format

import android.content.res.Resources
import java.util.Locale

/**
 * A byte count as text: whole KB below 1 MB ("0KB", "512KB"), else one decimal in MB and up
 * ("1.5MB"). With [bits] it is counted in bits, 1000 a step ("800bit", "12.0Kbit").
 */
@Suppress("UNUSED_PARAMETER")
fun Long.formatBytesToString(bits: Boolean, res: Resources?): String {
    val value = if (bits) this * 8 else this
    val step = if (bits) 1000.0 else 1024.0
    if (bits && value < step) return "${value}bit"
    if (!bits && value < step * step) return "${value / 1024}KB"
    var size = value / step
    var index = 0
    val prefixes = "KMGTPE"
    if (!bits) {
        size /= step
        index = 1
    }
    while (size >= step && index < prefixes.length - 1) {
        size /= step
        index++
    }
    return String.format(Locale.ROOT, "%.1f%s%s", size, prefixes[index], if (bits) "bit" else "B")
}
