/*
 * Shows candidate biography text inside a ConstraintLayout built from
 * item_election_candidate_biography. Construction inflates the layout, adds it as this view's
 * child and creates the binding. setShowText then writes straight into the biography TextView, so
 * it depends on the binding assigned in init.
 */
package app.comment2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.CandidateBiographyBinding

class CandidateBiographyView(context: Context) : ConstraintLayout(context, null, 0) {
    /*内容区域*/
    lateinit var binding: CandidateBiographyBinding

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.item_election_candidate_biography, this, false).also {
                addView(it)
            }.let {
                binding = bindViews(it)
            }
    }

    /**
     * Throws NullPointerException naming the missing resource if biography or dot is absent, and
     * only then builds the generated binding from the same root.
     */
    private fun bindViews(view: View): CandidateBiographyBinding {
        val id = R.id.biography
        val biography = ViewBindings.findChildViewById<TextView>(view, id)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
        val id2 = R.id.dot
        val dot = ViewBindings.findChildViewById<ShapeableImageView>(view, id2)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id2)}")
        return CandidateBiographyBinding.bind(view)
    }

    fun setShowText(text: String) {
        binding.biography.text = text
    }
}
