/*
 * Construction alone applies the ids, so a subclass has configured Google Mobile Ads before it
 * builds any request.
 */
package io.velrolin.adgridsdk

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

/**
 * Hands the test device ids, when given, on to Google Mobile Ads' request configuration.
 */
abstract class AdRequestBase(
    context: Context,
    velroLinSDK: VelroLinSDK,
    testDeviceIds: List<String>? = null
) {
    init {
        // Null leaves any earlier configuration in place, while an empty list still replaces it.
        if (testDeviceIds != null) {
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            )
        }
    }
}
