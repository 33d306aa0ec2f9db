/*
 * Wraps an IRenderView as an AdView2 and delegates destroy() directly to the render view.
 */
package app.ads3

import com.jalvator.ads.optAdApi.renderview.IRenderView

class RenderViewHandle(private val renderView: IRenderView) : AdView2 {
    override fun destroy() {
        renderView.destroy()
    }
}
