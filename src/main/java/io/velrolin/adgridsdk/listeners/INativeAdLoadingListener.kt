/*
 * Told once a banner loads, or given the load error's message.
 */
package io.velrolin.adgridsdk.listeners

interface INativeAdLoadingListener {
    fun onAdLoaded()

    fun onAdLoadingError(message: String)
}
