/*
 * Helpers shared by the Robolectric tests: one redirects the SDK's IP lookup, one pumps the paused
 * main looper while background work finishes, and Recorder turns listener calls into strings that
 * tests compare in order.
 */
package io.velrolin.adgridsdk

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.velrolin.adgridsdk.listeners.IAdFetchListener
import io.velrolin.adgridsdk.listeners.IAdReadyToShowListener
import io.velrolin.adgridsdk.listeners.IAdSizeListener
import io.velrolin.adgridsdk.listeners.INativeAdLoadingListener
import ipify.IpifyServer
import org.prebid.mobile.ResultCode
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Points the SDK's IP lookup at the ipify replacement, calling back on the main looper as a device does. */
fun useIpify(server: IpifyServer) {
    // Must run before the SDK looks up an IP; callbacks land on the main looper, so tests see them
    // only after idling it.
    SharedState.sharedInstance = Retrofit.Builder().baseUrl(server.url)
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build().create(IpifyService::class.java)
}

/** Runs the main looper until the condition holds, for 10 seconds at most. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    // Gives up silently after 10 seconds, and the caller's next assertion then reports the
    // failure.
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping lets the HTTP call on its own thread finish between idles.
        Thread.sleep(10)
    }
}

/** Records what every listener of a banner is told, in order. */
class Recorder : IAdFetchListener, IAdSizeListener, IAdReadyToShowListener, INativeAdLoadingListener {
    val events = mutableListOf<String>()

    override fun onComplete(resultCode: ResultCode) { events += "fetch $resultCode" }

    override fun onAdSizeChanged(width: Int, height: Int) { events += "size ${width}x$height" }

    override fun onAdReadyToShow(adManagerAdView: AdManagerAdView, adManagerAdRequest: AdManagerAdRequest) {
        // Also records the platform key, which shows the request was already targeted when it was
        // handed over.
        events += "ready ${adManagerAdView.adUnitId} ${adManagerAdRequest.customTargeting.getString("platform")}"
    }

    override fun onAdLoaded() { events += "loaded" }

    override fun onAdLoadingError(message: String) { events += "error $message" }
}
