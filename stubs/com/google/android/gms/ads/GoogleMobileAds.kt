// Stand-in for Google Mobile Ads (an ad service that can't be had here): only the members this
// SDK calls, shaped like the real ones.
package com.google.android.gms.ads

data class AdSize(val width: Int, val height: Int)

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

class LoadAdError(val code: Int, val message: String)

object MobileAds {
    var requestConfiguration: RequestConfiguration? = null
        private set

    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        this.requestConfiguration = requestConfiguration
    }
}

/**
 * Holds only test ids, while the real one also carries child-directed and rating settings.
 */
class RequestConfiguration(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds = emptyList<String>()

        fun setTestDeviceIds(testDeviceIds: List<String>) = apply { this.testDeviceIds = testDeviceIds }

        fun build() = RequestConfiguration(testDeviceIds)
    }
}
