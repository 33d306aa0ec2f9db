/*
 * Lists interest categories, styling each row by whether it is checked and tinting it with a
 * ColorUtils.randomColors entry chosen by row position. A checked row gets a filled background in
 * that color, white text and a check icon. An unchecked row gets an outline and an add icon in
 * that color, with t2 text. Clicks go through a debounced CategoryClickLambda, which reports the
 * category to onCategoryClick unless its id is 0.
 */
package app.news.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util3.ColorUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.kr.databinding.ItemPreferenceBinding
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.NewsCategory
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

class PreferenceAdapter(val categories: List<NewsCategory>, val context: Context, val onCategoryClick: (NewsCategory) -> Unit) : RecyclerView.Adapter<PreferenceAdapter.PreferenceViewHolder>() {

    inner class PreferenceViewHolder(val binding: ItemPreferenceBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {

        val category = categories[position]
        holder.binding.categoryName.text = category.name
        // Category id 0 shows no operate icon, which matches CategoryClickLambda ignoring clicks
        // on it.
        holder.binding.iconOperate.visibility = if (category.id == 0) View.GONE else View.VISIBLE
        if (category.isCheck) {
            holder.binding.clCategory.setBackgroundResource(R.drawable.bg_radius22_c5)
            holder.binding.clCategory.background?.let {
                if (ColorUtils.randomColors.isNotEmpty()) {
                    // Colors cycle by position: with 5 colors, row 7 uses index 7 % 5 = 2. If the
                    // color list is empty, the tint is skipped and the drawable keeps its own
                    // color.
                    ColorUtils.tintDrawable(ColorUtils.randomColors[position % ColorUtils.randomColors.size], it)
                }
            }
            holder.binding.categoryName.setTextColor(ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.white))
            holder.binding.iconOperate.setImageResource(R.drawable.icon_line_determine)
            holder.binding.iconOperate.setColorFilter(ContextCompat.getColor(context, com.telrenia.android.localnews.kr.R.color.white))
        } else {
            holder.binding.clCategory.setBackgroundResource(R.drawable.bg_radius25_c5_stroke)
            holder.binding.clCategory.background?.let {
                if (ColorUtils.randomColors.isNotEmpty()) {
                    val color = ColorStateList.valueOf(ColorUtils.randomColors[position % ColorUtils.randomColors.size])
                    if (it is GradientDrawable) {
                        // The outline is 1 dp converted to pixels. Only a GradientDrawable
                        // background gets the stroke.
                        it.setStroke(dpToPx(1).toInt(), color)
                    }
                }
            }
            holder.binding.iconOperate.setImageResource(R.drawable.icon_line_add)
            if (ColorUtils.randomColors.isNotEmpty()) {
                holder.binding.iconOperate.setColorFilter(ColorUtils.randomColors[position % ColorUtils.randomColors.size])
            }
            holder.binding.categoryName.setTextColor(ContextCompat.getColor(context, R.color.t2))
        }
        // A new listener is set on every bind, so it always carries the category at the current
        // position.
        holder.binding.root.setOnDebouncedClick(CategoryClickLambda(category, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferenceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_preference, parent, false)
        // Checks the two views the binding needs before binding. missingId records which one
        // failed, so the exception names it: a missing icon_operate gives "Missing required view
        // with ID" followed by that view's resource name.
        var missingId = R.id.category_name
        val categoryName = ViewBindings.findChildViewById<TextView>(view, R.id.category_name) as TextView?
        if (categoryName != null) {
            val layout = view as ConstraintLayout
            val iconOperate = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_operate) as AppCompatImageView?
            if (iconOperate != null) {
                val binding = ItemPreferenceBinding.bind(layout)
                return PreferenceViewHolder(binding)
            }
            missingId = R.id.icon_operate
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
