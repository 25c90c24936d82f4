/*
 * Retrofit callback for the ipify lookup that writes SessionState's token and timestamp, then
 * hands the IP to the caller's lambda.
 */
package io.velrolin.adgridsdk

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stores a looked-up IP as the session and hands it on. A failure or an empty body hands on null.
 */
class IpLookupCallback(private val lambda: (String?) -> Unit) : Callback<IpAddress> {
    override fun onResponse(call: Call<IpAddress>, response: Response<IpAddress>) {
        val ip = response.body()?.ip
        if (ip != null) {
            SessionState.sessionToken = ip
            SessionState.sessionTimestamp = System.currentTimeMillis()
        }
        // Runs after the session is written, so the lambda already sees the new token; a non-2xx
        // reply has no body and gives null.
        lambda(ip)
    }

    override fun onFailure(call: Call<IpAddress>, t: Throwable) {
        lambda(null)
    }
}
