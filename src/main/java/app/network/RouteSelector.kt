package app.network

import h6.b_2
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException
import jq.a_2
import jq.d_2
import jq.e0_2
import jq.o_2

class RouteSelector(
    val address: a_2,
    val routeDatabase: b_2,
    val call: d_2,
    val eventListener: o_2
) {
    /* The proxies to try, in order. */
    var proxies: List<Proxy> = emptyList()

    /** The socket addresses for the current proxy. */
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    /** Routes that are tried only after all other routes. */
    val postponedRoutes: MutableList<e0_2> = mutableListOf()

    /**
     * Index of the next entry in proxies; hasNextProxy is false once it reaches proxies.size.
     */
    var nextProxyIndex: Int = 0

    init {
        // Proxies are resolved once, at construction; later changes to the selector are not seen.
        proxies = ProxyResolver(this, address.j, address.a)()
        nextProxyIndex = 0
    }

    /** Returns true if there is another proxy or a postponed route to attempt. */
    operator fun hasNext(): Boolean = hasNextProxy() || postponedRoutes.isNotEmpty()

    fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    /** A set of selected routes. */
    class Selection(val routes: List<e0_2>) {
        var nextRouteIndex: Int = 0

        operator fun hasNext(): Boolean = nextRouteIndex < routes.size

        operator fun next(): e0_2 {
            if (!hasNext()) throw NoSuchElementException()

            // The post-increment returns the current route and then advances, so each route is
            // handed out once.
            return routes[nextRouteIndex++]
        }
    }
}
