/*
 * Given the built view and request; when one is set, the SDK leaves loading to it.
 */
package io.velrolin.adgridsdk.listeners

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

interface IAdReadyToShowListener {
    fun onAdReadyToShow(adManagerAdView: AdManagerAdView, adManagerAdRequest: AdManagerAdRequest)
}
