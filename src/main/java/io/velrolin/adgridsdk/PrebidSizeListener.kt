/*
 * Takes the creative size Prebid finds in a loaded ad view, switches the view to that size and
 * reports the pixel dimensions; failures are only logged.
 */
package io.velrolin.adgridsdk

import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.velrolin.adgridsdk.listeners.IAdSizeListener
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

class PrebidSizeListener(
    private val view: AdManagerAdView,
    private val listener: IAdSizeListener?
) : AdViewUtils.PbFindSizeListener {
    override fun success(width: Int, height: Int) {
        // width and height arrive in dp and are converted with dpToPx for the layout params.
        view.setAdSizes(AdSize(width, height))
        view.layoutParams =
            FrameLayout.LayoutParams(width.dpToPx, height.dpToPx)

        // The view's reported size is read back, and the measure, layout and listener steps are
        // skipped when it is null.
        val adSize = view.adSize
        if (adSize != null) {
            val adViewWidth = adSize.width.dpToPx
            val adViewHeight = adSize.height.dpToPx

            view.measure(adViewWidth, adViewHeight)
            view.layout(0, 0, adViewWidth, adViewHeight)

            listener?.onAdSizeChanged(adViewWidth, adViewHeight)
        }
    }

    override fun failure(error: PbFindSizeError) {
        Log.d("VelroLinView", "Failed to find prebid creative size: $error")
    }
}
