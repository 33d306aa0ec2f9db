/*
 * Makes a clickable text span that paints its text in a fixed colour with no underline and passes
 * taps to a no-argument callback.
 */
package app.util3

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableTextSpan(
    val color: Int,
    val onClick: () -> Unit
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onClick.invoke()
    }
}
