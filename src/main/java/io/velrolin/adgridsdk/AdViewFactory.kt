/*
 * Builds an Ad Manager banner view inside the wrapper, pairs it with a Prebid BannerAdUnit and
 * starts a demand fetch. The fetch runs at once with the cached session token if the session
 * timestamp is at most 180000 ms old. Otherwise it waits for an IP lookup through a shared
 * Retrofit service created on first use. After Prebid returns, Amazon bids are merged into the
 * same request's targeting when both an Amazon ad ID and app ID exist, and the request then goes
 * to the ready-to-show listener or is loaded directly. On load, the view is sized and may be
 * resized again from the Prebid creative size.
 */
package io.velrolin.adgridsdk

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.velrolin.adgridsdk.google.admanager.original.AdManagerOriginalApiSupport
import io.velrolin.adgridsdk.listeners.IAdFetchListener
import io.velrolin.adgridsdk.listeners.IAdReadyToShowListener
import io.velrolin.adgridsdk.listeners.IAdSizeListener
import io.velrolin.adgridsdk.listeners.INativeAdLoadingListener
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.BannerParameters
import org.prebid.mobile.Signals
import org.prebid.mobile.addendum.AdViewUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap

/**
 * Returns the BannerAdUnit before any demand fetch or ad load has finished, since both complete in
 * callbacks.
 */
internal fun AdManagerOriginalApiSupport.createBannerAdUnit(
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
): BannerAdUnit {
    val adManagerAdView = AdManagerAdView(activity).apply {
        // AdSize is in dp and is converted with dpToPx for the layout params.
        layoutParams = FrameLayout.LayoutParams(adSize.width.dpToPx, adSize.height.dpToPx)
        setAdUnitId(adUnitId)
        setAdSizes(adSize)

        adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Uses the size the view reports after load, so the size listener receives the
                // loaded size in pixels.
                this@apply.adSize?.let {
                    val adViewWidth = it.width.dpToPx
                    val adViewHeight = it.height.dpToPx

                    measure(adViewWidth, adViewHeight)
                    layout(0, 0, adViewWidth, adViewHeight)

                    adSizeListener?.onAdSizeChanged(adViewWidth, adViewHeight)
                }

                nativeAdLoadingListener?.onAdLoaded()

                // If Prebid finds a creative size, PrebidSizeListener resizes the view, so
                // onAdSizeChanged can fire twice for one load.
                AdViewUtils.findPrebidCreativeSize(
                    this@apply,
                    PrebidSizeListener(this@apply, adSizeListener)
                )
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                nativeAdLoadingListener?.onAdLoadingError(loadAdError.message)
            }
        }
    }
    // The view is attached before any request, so it is already in the hierarchy when loadAd runs.
    adWrapperView.addView(adManagerAdView)

    val adParams = BannerParameters().apply {
        api = listOf(Signals.Api.MRAID_3, Signals.Api.OMID_1)
    }

    val bannerAdUnit =
        BannerAdUnit(prebidConfigId, adSize.width, adSize.height).apply {
            // refreshRate is in milliseconds but Prebid takes seconds; integer division gives
            // 30000 -> 30 and 45500 -> 45.
            setAutoRefreshInterval(refreshRate / 1000)
            bannerParameters = adParams
        }

    val amAdRequestBuilder = AdManagerAdRequest.Builder().apply {
        // "platform" is sent on every request, and kvps entries are added after it.
        addCustomTargeting("platform", "mobile")
        kvps?.forEach {
            addCustomTargeting(it.key, it.value)
        }
    }

    additionalAdSizes?.forEach {
        bannerAdUnit.addAdditionalSize(it.width, it.height)
    }

    // One request object is shared, so Prebid and Amazon targeting both end up in the request that
    // loadAd receives.
    val amAdRequest = amAdRequestBuilder.build()

    // A null address means the lookup gave nothing, and the request is sent without the ext data.
    fun fetchDemandCallback(mobileIpAddress: String?) {
        if (mobileIpAddress != null) {
            bannerAdUnit.addExtData("mobile_ip_address", mobileIpAddress)
        }

        // The result code goes to the fetch listener whatever its value, and the ad still loads
        // afterwards.
        bannerAdUnit.fetchDemand(amAdRequest) {
            adFetchListener?.onComplete(it)

            // Amazon is skipped unless both the ad ID and the SDK's app ID are non-null, and a
            // ready-to-show listener, when present, replaces the direct loadAd call.
            if (amazonAdId == null || VelroLinSDK.INSTANCE?.amazonAppId == null) {
                onAdReadyToShowListener?.onAdReadyToShow(adManagerAdView, amAdRequest) ?: run {
                    adManagerAdView.loadAd(amAdRequest)
                }
                return@fetchDemand
            }

            val request = DTBAdRequest().apply {
                setSizes(DTBAdSize(adSize.width, adSize.height, amazonAdId))
            }

            // The error is not read, so on an Amazon failure the ad loads with Prebid targeting
            // only; each Amazon value list is joined with ", ".
            fun responseCallback(response: DTBAdResponse?, error: AdError?) {
                if (response != null) {
                    for ((key, value) in response.defaultDisplayAdsRequestCustomParams) {
                        amAdRequest.customTargeting.putString(key, TextUtils.join(", ", value))
                    }
                }

                onAdReadyToShowListener?.onAdReadyToShow(
                    adManagerAdView,
                    amAdRequest
                ) ?: adManagerAdView.loadAd(amAdRequest)
            }

            request.loadAd(DtbCallbackAdapter { response, error ->
                responseCallback(response, error)
            })
        }
    }

    // Within 180000 ms of sessionTimestamp the stored token is used as the address with no network
    // call: 120000 ms elapsed reuses it, 200000 ms falls through to the lookup.
    val currentSessionTimestamp = SessionState.sessionTimestamp
    if (currentSessionTimestamp != null) {
        val elapsedTime =
            System.currentTimeMillis() - currentSessionTimestamp
        val requiredElapsedTimeForToken: Long = 180000
        if (elapsedTime <= requiredElapsedTimeForToken) {
            fetchDemandCallback(SessionState.sessionToken)
            return bannerAdUnit
        }
    }

    // The ipify service is created once and kept in SharedState for later calls.
    if (SharedState.sharedInstance == null) {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://api.ipify.org")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        SharedState.sharedInstance = retrofit.create(IpifyService::class.java)
    }

    // The demand fetch starts only once this lookup calls back.
    SharedState.sharedInstance!!.getIpAddress().enqueue(IpLookupCallback { mobileIpAddress ->
        fetchDemandCallback(
            mobileIpAddress
        )
    })

    return bannerAdUnit
}
