package app.network

import java.net.Proxy
import jq.s_2
import r8.m_2

class ProxyResolver(
    private val selector: RouteSelector,
    private val proxy: Proxy?,
    private val url: s_2
) : () -> List<Proxy> {
    override fun invoke(): List<Proxy> {
        // An explicitly configured proxy is always used.
        if (proxy != null) return m_2.h(proxy)
        val uri = url.h()
        // A URI without a host goes direct without consulting the selector.
        if (uri.host == null) return kq.c_2.l(Proxy.NO_PROXY)
        // Otherwise ask the proxy selector, falling back to a direct connection.
        val proxiesOrNull = selector.address.k.select(uri)
        // Null or empty selector results both fall back to a direct connection.
        if (proxiesOrNull.isNullOrEmpty()) return kq.c_2.l(Proxy.NO_PROXY)
        return kq.c_2.w(proxiesOrNull)
    }
}
