/*
 * Drives banners end to end against a local ipify server. It checks listener order, targeting
 * keys, sizes, and when the cached IP session skips the lookup. setUp clears SessionState and
 * initializes a new SDK, so no token carries over between tests.
 */
package io.velrolin.adgridsdk

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import ipify.IpifyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.BannerAdUnit
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * xhdpi means density 2, so dp sizes double: 320x50 lays out as 640x100.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class DisplayAdViewOnTest {
    private val ipify = IpifyServer()
    private val recorder = Recorder()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val wrapper = FrameLayout(activity)
    private val view get() = wrapper.getChildAt(0) as AdManagerAdView

    @Before
    fun setUp() {
        activity.setContentView(wrapper)
        useIpify(ipify)
        SessionState.sessionToken = null
        SessionState.sessionTimestamp = null
        VelroLinSDK().initialize(activity, "account", amazonAppId = "amazon-app")
    }

    @After
    fun tearDown() = ipify.close()

    /**
     * Every listener is the recorder, except the ready-to-show one, which is set only when ready
     * is true because it stops the view loading.
     */
    private fun display(adUnitId: String = "/1/unit", amazonAdId: String? = null, ready: Boolean = false): BannerAdUnit =
        VelroLinSDK.INSTANCE!!.adManagerOriginalApiSupport.displayAdViewOn(
            activity, adUnitId, amazonAdId, "config", AdSize(320, 50), wrapper, listOf(AdSize(300, 250)),
            hashMapOf("section" to "news"), 30000, recorder, recorder, recorder.takeIf { ready }, recorder
        )

    private fun freshSession(ageMillis: Long) {
        SessionState.sessionToken = "203.0.113.9"
        SessionState.sessionTimestamp = System.currentTimeMillis() - ageMillis
    }

    @Test
    fun bannerLoadsWithDemandIpAndCreativeSize() {
        val unit = display()
        assertEquals(640 to 100, view.layoutParams.run { width to height })
        assertEquals(30, unit.autoRefreshInterval)

        // The lookup answers off the main thread, so the looper is idled until all four events
        // arrive.
        idleUntil { recorder.events.size == 4 }
        // The bid takes the larger area, 300x250 (75000 against 16000), which is reported doubled
        // as 600x500.
        assertEquals(listOf("fetch SUCCESS", "size 640x100", "loaded", "size 600x500"), recorder.events)
        // The loopback server echoes the caller's address, 127.0.0.1.
        assertEquals("127.0.0.1", unit.extData["mobile_ip_address"])
        assertEquals("127.0.0.1", SessionState.sessionToken)
        val targeting = view.loadedRequest!!.customTargeting
        assertEquals("mobile", targeting.getString("platform"))
        assertEquals("news", targeting.getString("section"))
        assertEquals(AdSize(300, 250), view.adSize)
    }

    @Test
    fun sessionYoungerThanThreeMinutesSkipsTheLookup() {
        // At 120 seconds the stored token is reused, and it is set before display returns.
        freshSession(120_000)
        assertEquals("203.0.113.9", display().extData["mobile_ip_address"])

        // At 200 seconds the session is stale, so a new lookup replaces the token.
        freshSession(200_000)
        val unit = display()
        idleUntil { recorder.events.count { it == "loaded" } == 2 }
        assertEquals("127.0.0.1", unit.extData["mobile_ip_address"])
    }

    @Test
    fun failedLookupStillFetchesDemandWithoutIp() {
        // With the server closed the lookup fails, so nothing is stored and demand goes out
        // without an IP.
        ipify.close()
        val unit = display()
        idleUntil { recorder.events.contains("loaded") }
        assertEquals("fetch SUCCESS", recorder.events[0])
        assertNull(unit.extData["mobile_ip_address"])
        assertNull(SessionState.sessionToken)
    }

    @Test
    fun amazonKeysNeedBothAdIdAndAppId() {
        freshSession(0)
        display(amazonAdId = "slot")
        // The slot id and the size arrive joined in one string.
        assertEquals("slot, 320x50", view.loadedRequest!!.customTargeting.getString("amznslots"))

        // A new SDK without an Amazon app id; clearing the wrapper makes view the next banner.
        VelroLinSDK().initialize(activity, "account")
        wrapper.removeAllViews()
        display(amazonAdId = "slot")
        assertNull(view.loadedRequest!!.customTargeting.getString("amznslots"))
    }

    @Test
    fun readyToShowListenerTakesOverLoading() {
        freshSession(0)
        display(ready = true)
        // The view never loads, so no size or loaded events follow.
        assertEquals(listOf("fetch SUCCESS", "ready /1/unit mobile"), recorder.events)
        assertNull(view.loadedRequest)
    }

    @Test
    fun blankAdUnitIdReachesLoadingError() {
        freshSession(0)
        display(adUnitId = " ")
        // Demand is still fetched before the blank id fails the load.
        assertEquals(listOf("fetch SUCCESS", "error Invalid ad unit id"), recorder.events)
    }

    @Test
    fun dataPositionPlacesItsOwnBanner() {
        freshSession(0)
        val api = VelroLinSDK.INSTANCE!!.adManagerOriginalApiSupport
        api.displayAdViewOn(activity, "top_banner", wrapper)
        api.displayAdViewOn(activity, "inline_rectangle", wrapper)
        // Each call adds its own view to the wrapper, in call order.
        val placed = (0..1).map { (wrapper.getChildAt(it) as AdManagerAdView).run { adUnitId to adSize } }
        assertEquals(
            listOf("/1234567/velrolin/top_banner" to AdSize(320, 50), "/1234567/velrolin/inline_rectangle" to AdSize(300, 250)),
            placed
        )
        val error = assertThrows(IllegalArgumentException::class.java) { api.displayAdViewOn(activity, "nowhere", wrapper) }
        assertEquals("Unknown data position: nowhere", error.message)
    }
}
