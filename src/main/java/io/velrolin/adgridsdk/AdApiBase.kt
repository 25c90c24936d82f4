/*
 * Abstract base passing context, SDK and optional test device IDs straight to AdRequestBase.
 */
package io.velrolin.adgridsdk

import android.content.Context

abstract class AdApiBase(
    context: Context,
    velroLinSDK: VelroLinSDK,
    testDeviceIds: List<String>? = null
) : AdRequestBase(context, velroLinSDK, testDeviceIds) {
}
