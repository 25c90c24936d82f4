package io.velrolin.adgridsdk

/**
 * VelroLinSDK's adManagerOriginalApiSupport throws until initialize has run.
 */
interface IVelroLinSDK {
    val adManagerOriginalApiSupport: IAdApi
    var amazonAppId: String?
}
