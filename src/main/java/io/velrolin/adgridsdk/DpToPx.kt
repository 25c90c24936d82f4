package io.velrolin.adgridsdk

import android.content.res.Resources

/**
 * Converts dp to px by the display density.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
