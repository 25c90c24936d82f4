// Stand-in for Prebid Mobile (an ad service that can't be had here): only the members this SDK
// calls, shaped like the real ones. A demand fetch answers at once with a bid for the largest size.
package org.prebid.mobile

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.rendering.listeners.SdkInitializationListener

object PrebidMobile {
    enum class LogLevel { DEBUG }

    var prebidServerAccountId: String? = null
        private set
    var prebidServerHost: Host? = null
        private set

    fun setPrebidServerAccountId(accountId: String?) {
        prebidServerAccountId = accountId
    }

    fun setPrebidServerHost(host: Host) {
        prebidServerHost = host
    }

    /**
     * These setters ignore their arguments, unlike the real ones, which change endpoint, timeout,
     * geo sharing and logging.
     */
    fun setCustomStatusEndpoint(url: String) {}

    fun setTimeoutMillis(timeoutMillis: Int) {}

    fun setShareGeoLocation(share: Boolean) {}

    fun setLogLevel(level: LogLevel) {}

    /** The status reaches the listener later, on the main looper. */
    fun initializeSdk(context: Context, listener: SdkInitializationListener) {
        // Decides from the account id and host alone, while the real initializeSdk also queries
        // the server's status endpoint.
        val status = if (prebidServerAccountId.isNullOrBlank() || prebidServerHost == null) {
            InitializationStatus.FAILED.apply { description = "Account id or server host is not set" }
        } else {
            InitializationStatus.SUCCEEDED
        }
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(status) }
    }
}

class Host private constructor(val hostUrl: String) {
    companion object {
        fun createCustomHost(url: String) = Host(url)
    }
}

object TargetingParams {
    fun setSubjectToGDPR(subject: Boolean) {}

    fun setSubjectToCOPPA(subject: Boolean) {}
}

object Signals {
    enum class Api { MRAID_3, OMID_1 }
}

class BannerParameters {
    var api: List<Signals.Api>? = null
}

enum class ResultCode { SUCCESS, INVALID_ACCOUNT_ID, INVALID_CONFIG_ID, INVALID_AD_OBJECT }

fun interface OnCompleteListener {
    fun onComplete(resultCode: ResultCode)
}

class BannerAdUnit(val configId: String, width: Int, height: Int) {
    val sizes = mutableListOf(width to height)
    val extData = mutableMapOf<String, String>()
    var bannerParameters: BannerParameters? = null
    var autoRefreshInterval = 0
        private set

    fun setAutoRefreshInterval(seconds: Int) {
        autoRefreshInterval = seconds
    }

    fun addAdditionalSize(width: Int, height: Int) {
        sizes.add(width to height)
    }

    fun addExtData(key: String, value: String) {
        extData[key] = value
    }

    /** Writes the bid's keys into an Ad Manager request, then completes with the result. */
    fun fetchDemand(adObject: Any, listener: OnCompleteListener) {
        // Answers on the caller's thread with a fixed 0.50 price, while the real fetchDemand waits
        // on a network bid.
        val resultCode = when {
            PrebidMobile.prebidServerAccountId.isNullOrBlank() -> ResultCode.INVALID_ACCOUNT_ID
            configId.isBlank() -> ResultCode.INVALID_CONFIG_ID
            adObject !is AdManagerAdRequest -> ResultCode.INVALID_AD_OBJECT
            else -> {
                val (width, height) = sizes.maxBy { it.first * it.second }
                adObject.customTargeting.putString("hb_pb", "0.50")
                adObject.customTargeting.putString("hb_size", "${width}x$height")
                ResultCode.SUCCESS
            }
        }
        listener.onComplete(resultCode)
    }
}
