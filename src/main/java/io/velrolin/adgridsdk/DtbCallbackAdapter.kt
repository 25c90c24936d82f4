/*
 * Adapts Amazon's DTBAdCallback to one lambda: success passes the response with a null error,
 * failure passes a null response with the error.
 */
package io.velrolin.adgridsdk

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse

class DtbCallbackAdapter(
    private val responseCallback: (DTBAdResponse?, AdError?) -> Unit
) : DTBAdCallback {
    override fun onSuccess(adResponse: DTBAdResponse) {
        responseCallback(adResponse, null)
    }

    override fun onFailure(adError: AdError) {
        responseCallback(null, adError)
    }
}
