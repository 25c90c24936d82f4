// Stand-in for Prebid Mobile's creative size lookup (an ad service that can't be had here): reads
// hb_size from the request that the Ad Manager view last loaded.
package org.prebid.mobile.addendum

import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdView

data class PbFindSizeError(val code: Int, val description: String)

object AdViewUtils {
    interface PbFindSizeListener {
        fun success(width: Int, height: Int)

        fun failure(error: PbFindSizeError)
    }

    fun findPrebidCreativeSize(adView: View, listener: PbFindSizeListener) {
        // Reads the request's targeting, while the real lookup searches the creative's WebView for
        // hb_size.
        val size = (adView as? AdManagerAdView)?.loadedRequest?.customTargeting?.getString("hb_size")
            ?.split("x")?.mapNotNull { it.toIntOrNull() }
        if (size?.size == 2) {
            listener.success(size[0], size[1])
        } else {
            listener.failure(PbFindSizeError(1, "No hb_size in the loaded ad"))
        }
    }
}
