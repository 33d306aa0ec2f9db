/*
 * Click action that passes the view and the stored text to ActionViewHolder5's onClickListener.
 */
package adapter.holder

import android.view.View

class ViewInvokeAction(val owner: ActionViewHolder5, val text: String) : (View) -> Unit {
    override fun invoke(v: View) {
        owner.onClickListener.invoke(v, text)
    }
}
