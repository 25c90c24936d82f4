/*
 * Configures Prebid once per instance, and also Amazon registration when an Amazon app ID is
 * given, then exposes a lazily built AdManagerOriginalApiSupport. initialize must run before
 * adManagerOriginalApiSupport is read, or the getter throws. A second initialize call on the same
 * instance is ignored. Prebid's asynchronous initialization result reaches the stored listener
 * through onSdkInitialized. INSTANCE holds the last initialized object and is read elsewhere for
 * the Amazon app ID.
 */
package io.velrolin.adgridsdk

import android.content.Context
import android.util.Log
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import io.velrolin.adgridsdk.google.admanager.original.AdManagerOriginalApiSupport
import org.prebid.mobile.Host
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.rendering.listeners.SdkInitializationListener

class VelroLinSDK : IVelroLinSDK {
    override var amazonAppId: String? = null

    companion object {
        /**
         * Set only at the end of initialize, so it stays null until then, and initializing a
         * second object replaces it.
         */
        var INSTANCE: VelroLinSDK? = null
            private set

        /**
         * Logs each status, success or not, and forwards it to the listener stored on that object.
         */
        internal fun onSdkInitialized(velroLinSdk: VelroLinSDK, status: InitializationStatus) {
            if (status === InitializationStatus.SUCCEEDED) {
                Log.d("VelroLinSDK", "SDK initialized successfully!")
            } else {
                Log.e("VelroLinSDK", "SDK initialization error: $status\n${status.description}")
            }
            velroLinSdk.initializationListener?.onInitializationComplete(status)
        }
    }

    private lateinit var context: Context
    private var initializationListener: SdkInitializationListener? = null
    private var accountId: String? = null
    private var testDeviceIds: List<String>? = null
    private var adManagerApi: IAdApi? = null
    private var initialized = false

    override val adManagerOriginalApiSupport: IAdApi
        get() {
            if (!initialized) {
                throw Exception("Call \"initialize\" method first!")
            }

            // Built on first access and reused afterwards.
            if (adManagerApi == null) {
                adManagerApi = AdManagerOriginalApiSupport(context, this, testDeviceIds)
            }

            return adManagerApi!!
        }

    fun initialize(
        context: Context,
        accountId: String,
        initializationListener: SdkInitializationListener? = null,
        amazonAppId: String? = null,
        testDeviceIds: List<String>? = null
    ) {
        // Because of this guard, later arguments such as a different accountId or listener have no
        // effect.
        if (initialized) {
            return
        }

        this.context = context
        this.initializationListener = initializationListener
        this.accountId = accountId
        this.amazonAppId = amazonAppId
        this.testDeviceIds = testDeviceIds

        // Runs after the fields are set, because configurePrebid reads context and accountId.
        configurePrebid()

        if (this.amazonAppId != null) {
            AdRegistration.getInstance(this.amazonAppId, this.context)
            AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.DFP)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        }

        // Set once Prebid setup has started rather than finished, so the getter works before the
        // listener is called.
        initialized = true

        INSTANCE = this
    }

    /**
     * Needs context from initialize, since reading the lateinit field before it is set throws.
     */
    fun configurePrebid() {
        TargetingParams.setSubjectToGDPR(false)
        TargetingParams.setSubjectToCOPPA(false)
        PrebidMobile.setPrebidServerAccountId(accountId)
        PrebidMobile.setPrebidServerHost(Host.createCustomHost("https://pbserver.example/openrtb2/auction"))
        PrebidMobile.setCustomStatusEndpoint("https://pbserver.example/status")
        // Prebid auction timeout of 1000 ms.
        PrebidMobile.setTimeoutMillis(1000)
        PrebidMobile.setShareGeoLocation(true)
        PrebidMobile.setLogLevel(PrebidMobile.LogLevel.DEBUG)
        // The status can arrive after initialize has returned.
        PrebidMobile.initializeSdk(context) {
            onSdkInitialized(this, it)
        }
    }
}
