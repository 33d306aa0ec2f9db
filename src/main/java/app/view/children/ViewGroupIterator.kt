/*
 * Walks a ViewGroup's children by index, checking childCount live on each step.
 */
package app.view.children

import android.view.View
import android.view.ViewGroup

class ViewGroupIterator(private val group: ViewGroup) : MutableIterator<View> {

    private var index = 0

    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override fun remove() {
        // After next returned child 2, index is 3; remove deletes slot 2 and sets index to 2, so
        // the child that shifts into that slot is returned next.
        group.removeViewAt(--index)
    }

}
