/*
 * Retrofit description of the ipify call; IpLookupCallback reads the nullable ip from its reply.
 */
package io.velrolin.adgridsdk

import retrofit2.Call
import retrofit2.http.GET

/**
 * Asks ipify for the caller's IP address, answered as {"ip":"..."}.
 */
interface IpifyService {
    @GET("?format=json")
    fun getIpAddress(): Call<IpAddress>
}

class IpAddress(val ip: String?)
