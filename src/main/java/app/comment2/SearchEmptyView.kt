/*
 * Empty-search screen with a keyword box for submitting a new search. The init block inflates
 * layout_common_search_empty and stores the binding, then wires the input: a SearchTextWatcher
 * toggles the clear control and submit button as the text changes, submit hands the current text
 * to listener, and clear empties the box. attachWithListener both inserts the view and sets
 * listener, so any submit before that call is dropped unless listener is assigned directly.
 */
package app.comment2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.R
import android.widget.EditText
import com.telrenia.android.localnews.kr.databinding.SearchEmptyBinding

class SearchEmptyView(context: Context) : ConstraintLayout(context, null, 0) {
    var listener: SearchKeyListener? = null

    /*内容区域*/
    lateinit var binding: SearchEmptyBinding

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_common_search_empty, this, false).also {
                addView(it)
            }.let {
                binding = bindViews(it)
            }
        // Registered after binding is assigned because the watcher reads searchView.binding on
        // every text change.
        binding.etKey.addTextChangedListener(SearchTextWatcher(this))
        binding.actionSubmit.setOnClickListener {
            // Null or empty text is ignored, so listener never receives an empty keyword.
            if (binding.etKey.text.isNullOrEmpty()) {
                return@setOnClickListener
            }
            listener?.onKeySelected(binding.etKey.text.toString())
        }
        binding.layoutClean.setOnClickListener {
            // Clearing goes through setText, so the watcher runs again, hiding the clear control
            // and disabling submit.
            binding.etKey.setText("")
        }
    }

    /**
     * Throws NullPointerException naming the first of the eight required children that is missing,
     * then binds the root.
     */
    private fun bindViews(view: View): SearchEmptyBinding {
        val id = R.id.action_submit
        val actionSubmit = ViewBindings.findChildViewById<TextView>(view, id)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val id2 = R.id.content_input
        val contentInput = ViewBindings.findChildViewById<ConstraintLayout>(
            view, id2
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id2)}")
        val id3 = R.id.et_key
        val etKey = ViewBindings.findChildViewById<EditText>(
            view, id3
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id3)}")
        val id4 = R.id.ic_close
        val icClose = ViewBindings.findChildViewById<AppCompatImageView>(
            view, id4
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id4)}")
        val id5 = R.id.layout_clean
        val layoutClean = ViewBindings.findChildViewById<LinearLayout>(
            view, id5
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id5)}")
        val id6 = R.id.tv_empty_view
        val tvEmptyView = ViewBindings.findChildViewById<TextView>(
            view, id6
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id6)}")
        val id7 = R.id.tv_hint_add
        val tvHintAdd = ViewBindings.findChildViewById<TextView>(
            view, id7
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id7)}")
        val id8 = R.id.view_line
        val viewLine = ViewBindings.findChildViewById<View>(
            view, id8
        )
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id8)}")
        return SearchEmptyBinding.bind(view)
    }

    /**
     * Adds the view at index 0 with match-parent size, stores mlistener, then calls bringToFront
     * so it draws over its siblings; with a null parent only the listener is set.
     */
    fun attachWithListener(parent: ViewGroup?, mlistener: SearchKeyListener) {
        parent?.addView(
            this, 0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        this.listener = mlistener
        bringToFront()
    }

    /**
     * Fills the box as if typed: the watcher updates the clear and submit controls, but nothing is
     * submitted.
     */
    fun setDefaultInput(key: String) {
        binding.etKey.setText(key)
    }

    companion object {
        const val DEFAULT_FLAGS = 0x0
    }
}
