/*
 * Checks initialize: what it configures, that a second call changes nothing, when the Prebid
 * status arrives, and that the ad API needs initialize first.
 */
package io.velrolin.adgridsdk

import android.os.Looper
import com.amazon.device.ads.AdRegistration
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.api.data.InitializationStatus
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VelroLinSDKTest {
    private val context = RuntimeEnvironment.getApplication()
    private val statuses = mutableListOf<InitializationStatus>()

    @Test
    fun initializeConfiguresDemandOnceAndReportsStatusLater() {
        // AdRegistration is a process-wide object, so its app id is reset before each check.
        AdRegistration.appId = null
        val sdk = VelroLinSDK()
        sdk.initialize(context, "account", { statuses += it }, "amazon-app", listOf("device"))
        assertSame(sdk, VelroLinSDK.INSTANCE)
        assertEquals("amazon-app", AdRegistration.appId)
        // The status is posted to the main looper, so nothing arrives until the looper is idled.
        assertEquals(emptyList<InitializationStatus>(), statuses)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(InitializationStatus.SUCCEEDED), statuses)

        // A second initialize keeps the first account and the first Amazon app id.
        sdk.initialize(context, "other", null, "other-app")
        assertEquals("account", PrebidMobile.prebidServerAccountId)
        assertEquals("amazon-app", AdRegistration.appId)
    }

    @Test
    fun initializeWithoutAmazonAppIdSkipsAmazonAndReportsFailure() {
        AdRegistration.appId = null
        // An empty account gives FAILED, and with no Amazon app id none is set.
        VelroLinSDK().initialize(context, "", { statuses += it })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(AdRegistration.appId)
        assertEquals(listOf(InitializationStatus.FAILED), statuses)
        assertEquals("Account id or server host is not set", statuses[0].description)
    }

    @Test
    fun adApiNeedsInitializeThenStaysTheSame() {
        val sdk = VelroLinSDK()
        // Reading the API before initialize throws.
        val error = assertThrows(Exception::class.java) { sdk.adManagerOriginalApiSupport }
        assertEquals("Call \"initialize\" method first!", error.message)

        sdk.initialize(context, "account", testDeviceIds = listOf("api-device"))
        // The API is built once and then reused.
        assertSame(sdk.adManagerOriginalApiSupport, sdk.adManagerOriginalApiSupport)
        // The test device ids reach MobileAds' configuration.
        assertEquals(listOf("api-device"), MobileAds.requestConfiguration!!.testDeviceIds)
    }
}
