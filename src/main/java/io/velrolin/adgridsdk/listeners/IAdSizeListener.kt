/*
 * Told a banner's size; under xhdpi the tests see 640x100 for 320x50.
 */
package io.velrolin.adgridsdk.listeners

interface IAdSizeListener {
    fun onAdSizeChanged(width: Int, height: Int)
}
