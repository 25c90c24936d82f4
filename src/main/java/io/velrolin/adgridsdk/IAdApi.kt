/*
 * Contract for putting a banner into a wrapper view and returning its Prebid BannerAdUnit, either
 * from explicit IDs and sizes or from a data position string.
 */
package io.velrolin.adgridsdk

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import io.velrolin.adgridsdk.listeners.IAdFetchListener
import io.velrolin.adgridsdk.listeners.IAdReadyToShowListener
import io.velrolin.adgridsdk.listeners.IAdSizeListener
import io.velrolin.adgridsdk.listeners.INativeAdLoadingListener
import org.prebid.mobile.BannerAdUnit
import java.util.HashMap

interface IAdApi {
    /**
     * refreshRate is in milliseconds, so the default 30000 means a 30-second refresh, and the
     * Amazon ID and all listeners default to null.
     */
    @Suppress("unused")
    fun displayAdViewOn(
        activity: Activity,
        adUnitId: String,
        amazonAdId: String? = null,
        prebidConfigId: String,
        adSize: AdSize,
        adWrapperView: ViewGroup,
        additionalAdSizes: List<AdSize>? = null,
        kvps: HashMap<String, String>? = null,
        refreshRate: Int = 30000,
        adFetchListener: IAdFetchListener? = null,
        adSizeListener: IAdSizeListener? = null,
        onAdReadyToShowListener: IAdReadyToShowListener? = null,
        nativeAdLoadingListener: INativeAdLoadingListener? = null
    ): BannerAdUnit

    /**
     * The shorter overload takes only a data position string in place of explicit IDs, sizes and
     * listeners.
     */
    fun displayAdViewOn(
        activity: Activity,
        dataPosition: String,
        adWrapperView: ViewGroup
    ): BannerAdUnit
}
