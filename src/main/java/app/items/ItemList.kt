/*
 * A mutable Item list that copies its input into a private ArrayList and forwards get, size, add,
 * set, removeAt and clear to it, so AbstractList builds iteration and searching on top of those.
 * Each instance also carries an id that is unique within the process.
 */
package app.items

import android.os.Handler
import java.util.AbstractList
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class ItemList : AbstractList<Item> {
    interface ChangeListener {
        fun onChanged(list: ItemList)
    }

    interface FinishListener : ChangeListener {
        fun onFinished()
    }

    companion object {
        private val idCounter = AtomicInteger()
    }

    constructor(items: Collection<Item>) {
        this.items = ArrayList(items)
    }

    constructor(
        vararg items: Item
    ) {
        this.items = ArrayList(items.asList())
    }

    /**
     * Ids count up from "1" in creation order, and the atomic counter keeps them distinct even
     * when lists are created on several threads at once.
     */
    val instanceId: String = idCounter.incrementAndGet().toString()

    private var items: ArrayList<Item>

    var handler: Handler? = null

    var pending: ArrayList<Item> = ArrayList()

    override val size
        get() = items.size

    override fun add(index: Int, element: Item) {
        items.add(index, element)
    }

    override fun set(index: Int, element: Item): Item {
        return items.set(index, element)
    }

    override fun removeAt(index: Int): Item {
        return items.removeAt(index)
    }

    override fun add(element: Item): Boolean {
        return items.add(element)
    }

    override fun get(index: Int): Item {
        return items[index]
    }

    override fun clear() {
        items.clear()
    }
}
