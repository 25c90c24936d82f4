/*
 * Told the ResultCode of a banner's Prebid demand fetch.
 */
package io.velrolin.adgridsdk.listeners

import org.prebid.mobile.ResultCode

interface IAdFetchListener {
    fun onComplete(resultCode: ResultCode)
}
