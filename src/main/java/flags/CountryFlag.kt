package flags

import android.net.Uri
import java.util.Locale

/**
 * The flag image of a country (ISO 3166 alpha-2 code), as a URI Glide loads: the asset
 * flags/<code>.png; "UK" is taken as "gb".
 */
fun countryFlagUri(countryCode: String): Uri {
    var code = countryCode.trim().lowercase(Locale.ROOT)
    if (code == "uk") code = "gb"
    return Uri.parse("file:///android_asset/flags/$code.png")
}
