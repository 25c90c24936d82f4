/*
 * Runs the SDK as a host app would, against the local ipify server. It places one banner by
 * position name and one with explicit settings, then prints each view's targeting and the second
 * unit's ext data.
 */
package io.velrolin.adgridsdk

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import ipify.IpifyServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The host app's part, not a test: `mvn -B test -Dtest=ExampleRun` prints what the SDK gives back. */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() = IpifyServer().use { ipify ->
        useIpify(ipify)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wrapper = FrameLayout(activity).also { activity.setContentView(it) }
        val sdk = VelroLinSDK()
        // The positional arguments are the account id, a status callback that prints, and the
        // Amazon app id.
        sdk.initialize(activity, "example-account", { println("Initialization: $it") }, "example-amazon-app")

        val recorder = Recorder()
        sdk.adManagerOriginalApiSupport.displayAdViewOn(activity, "top_banner", wrapper)
        // Named arguments leave the rest, such as every listener but the size one, at their
        // defaults.
        val unit = sdk.adManagerOriginalApiSupport.displayAdViewOn(
            activity, "/1234567/velrolin/article", prebidConfigId = "example-config", adSize = AdSize(300, 250),
            adWrapperView = wrapper, kvps = hashMapOf("section" to "sports"), adSizeListener = recorder
        )
        val views = (0 until wrapper.childCount).map { wrapper.getChildAt(it) as AdManagerAdView }
        // Waits until both views hold a loaded request, since lookup results reach the SDK through
        // the looper.
        idleUntil { views.all { it.loadedRequest != null } }

        views.forEach { println("${it.adUnitId} ${it.adSize}: ${it.loadedRequest?.customTargeting}") }
        println("Ext data of the second: ${unit.extData}; sizes reported: ${recorder.events}")
    }
}
