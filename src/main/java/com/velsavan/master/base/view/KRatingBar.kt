/*
 * Builds its five star ImageViews itself when constructed and redraws all of them each time rating
 * is assigned, whether by a tap or by code; only taps reach the listener.
 */
package com.velsavan.master.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A row of five stars: a tap on a star sets the rating to that star's number and tells
 * [ratingListener].
 */
class KRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun interface OnRatingChangeListener {
        fun onRatingChange(rating: Int)
    }

    var ratingListener: OnRatingChangeListener? = null

    var rating: Int = 0
        set(value) {
            // Values out of range are clamped, so 7 stores 5 and -2 stores 0.
            field = value.coerceIn(0, NUM_STARS)
            updateStars()
        }

    init {
        orientation = HORIZONTAL
        for (i in 0 until NUM_STARS) {
            val star = ImageView(context)
            star.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            star.adjustViewBounds = true
            star.setOnClickListener {
                // Star index i stands for rating i + 1, so a tap on the third star (i = 2) sets
                // the rating to 3.
                rating = i + 1
                ratingListener?.onRatingChange(rating)
            }
            addView(star)
        }
        updateStars()
    }

    private fun updateStars() {
        // Stars below the rating are lit, so a rating of 3 lights indices 0, 1 and 2 and leaves 3
        // and 4 off.
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(
                if (i < rating) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
            )
        }
    }

    companion object {
        const val NUM_STARS = 5
    }
}
