/*
 * Handle that AdHelper returns for a shown ad, which callers destroy when done.
 */
package app.ads3

interface AdView2 {
    fun destroy()
}
