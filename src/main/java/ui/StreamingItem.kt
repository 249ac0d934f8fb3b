package ui

import androidx.annotation.DrawableRes

/**
 * One service of the streaming list: its name and icon.
 */
data class StreamingItem(val title: String, @DrawableRes val icon: Int)
