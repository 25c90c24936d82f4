/*
 * Places Ad Manager banners in two ways: with every setting passed in and handed to
 * createBannerAdUnit, or by a position name. The name-based call looks up a bundled table and then
 * calls the full overload, so both paths end in the same banner setup and return its BannerAdUnit.
 */
package io.velrolin.adgridsdk.google.admanager.original

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.velrolin.adgridsdk.AdApiBase
import io.velrolin.adgridsdk.IAdApi
import io.velrolin.adgridsdk.VelroLinSDK
import io.velrolin.adgridsdk.createBannerAdUnit
import io.velrolin.adgridsdk.listeners.IAdFetchListener
import io.velrolin.adgridsdk.listeners.IAdReadyToShowListener
import io.velrolin.adgridsdk.listeners.IAdSizeListener
import io.velrolin.adgridsdk.listeners.INativeAdLoadingListener
import org.prebid.mobile.BannerAdUnit
import java.util.HashMap

/**
 * Places Google Ad Manager banners with Prebid and Amazon demand. Data positions are read from
 * ad_positions.json, which ships with the library.
 */
class AdManagerOriginalApiSupport(
    context: Context,
    velroLinSDK: VelroLinSDK,
    testDeviceIds: List<String>? = null
) : AdApiBase(context, velroLinSDK, testDeviceIds), IAdApi {
    /**
     * One entry of ad_positions.json; Gson fills these fields by name from the JSON object, and
     * width and height become the AdSize.
     */
    private class Position(
        val adUnitId: String,
        val amazonAdId: String?,
        val prebidConfigId: String,
        val width: Int,
        val height: Int
    )

    /**
     * Parsed once per instance, on the first name lookup; a missing resource fails there with a
     * NullPointerException from the !! operator.
     */
    private val positions: Map<String, Position> by lazy {
        javaClass.getResourceAsStream("/ad_positions.json")!!.reader().use {
            Gson().fromJson(it, object : TypeToken<Map<String, Position>>() {}.type)
        }
    }

    override fun displayAdViewOn(
        activity: Activity,
        adUnitId: String,
        amazonAdId: String?,
        prebidConfigId: String,
        adSize: AdSize,
        adWrapperView: ViewGroup,
        additionalAdSizes: List<AdSize>?,
        kvps: HashMap<String, String>?,
        refreshRate: Int,
        adFetchListener: IAdFetchListener?,
        adSizeListener: IAdSizeListener?,
        onAdReadyToShowListener: IAdReadyToShowListener?,
        nativeAdLoadingListener: INativeAdLoadingListener?
    ): BannerAdUnit = createBannerAdUnit(
        activity, adUnitId, amazonAdId, prebidConfigId, adSize, adWrapperView, additionalAdSizes,
        kvps, refreshRate, adFetchListener, adSizeListener, onAdReadyToShowListener,
        nativeAdLoadingListener
    )

    override fun displayAdViewOn(
        activity: Activity,
        dataPosition: String,
        adWrapperView: ViewGroup
    ): BannerAdUnit {
        // A name not in the table throws, so "nowhere" gives "Unknown data position: nowhere"; in
        // the tests "top_banner" resolves to /1234567/velrolin/top_banner at 320x50.
        val position = positions[dataPosition]
            ?: throw IllegalArgumentException("Unknown data position: $dataPosition")
        // Arguments left out take the defaults declared in IAdApi, since Kotlin overrides inherit
        // their defaults from the interface.
        return displayAdViewOn(
            activity = activity,
            adUnitId = position.adUnitId,
            amazonAdId = position.amazonAdId,
            prebidConfigId = position.prebidConfigId,
            adSize = AdSize(position.width, position.height),
            adWrapperView = adWrapperView
        )
    }
}
