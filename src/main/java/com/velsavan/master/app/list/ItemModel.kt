package com.velsavan.master.app.list

import androidx.annotation.DrawableRes

/**
 * One app of the social and games lists: its name, icon, whether it is checked and its signal
 * level (0 to 4 bars).
 */
data class ItemModel(
    val title: String,
    @DrawableRes val icon: Int,
    var selected: Boolean,
    val signal: Int,
)
