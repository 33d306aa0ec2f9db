package views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Looks up the views a hand-written binding requires.
 */
object ViewFinder {

    /** The child of [root] with [id] (searched among its direct children first), or null. */
    fun <T : View> findChild(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
