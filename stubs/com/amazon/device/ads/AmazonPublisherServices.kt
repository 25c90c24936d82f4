// Stand-in for Amazon Publisher Services (an ad service that can't be had here): only the members
// this SDK calls, shaped like the real ones. A bid answers at once with keys built from its slot.
package com.amazon.device.ads

import android.content.Context

object AdRegistration {
    var appId: String? = null

    /**
     * Only stores the app id, while the real getInstance also starts the Amazon SDK with the
     * context.
     */
    fun getInstance(appId: String?, context: Context) = apply { this.appId = appId }

    fun setAdNetworkInfo(adNetworkInfo: DTBAdNetworkInfo) {}

    fun setMRAIDPolicy(mraidPolicy: MRAIDPolicy) {}

    fun setMRAIDSupportedVersions(versions: Array<String>) {}
}

enum class DTBAdNetwork { GOOGLE_AD_MANAGER }

class DTBAdNetworkInfo(val adNetwork: DTBAdNetwork)

enum class MRAIDPolicy { DFP }

class DTBAdSize(val width: Int, val height: Int, val slotUUID: String)

class AdError(val message: String)

class DTBAdResponse(val defaultDisplayAdsRequestCustomParams: Map<String, List<String>>)

interface DTBAdCallback {
    fun onSuccess(adResponse: DTBAdResponse)

    fun onFailure(adError: AdError)
}

class DTBAdRequest {
    private var sizes = emptyList<DTBAdSize>()

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes = sizes.toList()
    }

    fun loadAd(callback: DTBAdCallback) {
        val size = sizes.firstOrNull()
        if (AdRegistration.appId == null || size == null || size.slotUUID.isBlank()) {
            callback.onFailure(AdError("No app id or slot"))
            return
        }
        callback.onSuccess(DTBAdResponse(mapOf("amznslots" to listOf(size.slotUUID, "${size.width}x${size.height}"))))
    }
}
