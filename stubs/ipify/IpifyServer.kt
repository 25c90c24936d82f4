// Stand-in for the ipify service (a server that can't be had here): answers GET /?format=json on a
// loopback port with {"ip":"<the caller's address>"}, and any other query with the bare address.
package ipify

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class IpifyServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val ip = exchange.remoteAddress.address.hostAddress
            // Reports the loopback caller, while real ipify reports the public address it sees.
            val body = (if (exchange.requestURI.query == "format=json") """{"ip":"$ip"}""" else ip).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    val url get() = "http://${server.address.hostString}:${server.address.port}/"

    override fun close() = server.stop(0)
}
