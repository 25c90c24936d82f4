// Stand-in for Google Ad Manager's request and banner view (an ad service that can't be had here):
// a blank ad unit id fails to load, any other loads at once and keeps the request.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdRequest(val customTargeting: Bundle) {
    class Builder {
        private val customTargeting = Bundle()

        fun addCustomTargeting(key: String, value: String) = apply { customTargeting.putString(key, value) }

        fun build() = AdManagerAdRequest(customTargeting)
    }
}

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
        private set
    var adSize: AdSize? = null
        private set
    var adListener: AdListener? = null
    var loadedRequest: AdManagerAdRequest? = null
        private set

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdSizes(vararg adSizes: AdSize) {
        // Keeps only the first size, while the real view keeps them all for getAdSizes.
        adSize = adSizes.firstOrNull()
    }

    fun loadAd(request: AdManagerAdRequest) {
        if (adUnitId.isNullOrBlank()) {
            adListener?.onAdFailedToLoad(LoadAdError(1, "Invalid ad unit id"))
            return
        }
        loadedRequest = request
        adListener?.onAdLoaded()
    }
}
