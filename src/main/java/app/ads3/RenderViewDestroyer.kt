/*
 * Adapts an IRenderView to AdView2 so that destroy() releases the underlying render view.
 */
package app.ads3

import com.jalvator.ads.optAdApi.renderview.IRenderView

class RenderViewDestroyer(private val renderView: IRenderView) : AdView2 {
    override fun destroy() {
        renderView.destroy()
    }
}
