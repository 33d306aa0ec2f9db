package app.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.telrenia.android.localnews.kr.databinding.ItemPreferenceSectionBinding
import com.telrenia.android.localnews.network.rsp.NewsCategory
import com.telrenia.android.localnews.network.rsp.NewsTopCategory

/**
 * The interest-settings list: one section per top category, each a title over its categories as
 * chips (PreferenceAdapter). The selected categories sit under the default top category (id -1),
 * shown first; the others follow in their order. Tapping an unchecked chip checks it
 * (CategoryCheckAction), tapping a checked one unchecks it (CategoryUncheckLambda); either way
 * onCategorySelect gets the category and its new state, and the caller hands the regrouped map back
 * through setCategories.
 */
class PreferenceAdapter2(
    val context: Context,
    val onCategorySelect: (NewsCategory, Boolean) -> Unit
) : RecyclerView.Adapter<PreferenceAdapter2.SectionHolder>() {

    class SectionHolder(val binding: ItemPreferenceSectionBinding) : RecyclerView.ViewHolder(binding.root)

    private val sections = ArrayList<Pair<NewsTopCategory, ArrayList<NewsCategory>>>()

    fun setCategories(categoryMap: Map<NewsTopCategory, ArrayList<NewsCategory>>) {
        sections.clear()
        categoryMap.entries
            .sortedWith(compareBy({ it.key.categoryTopId != -1 }, { it.key.orderNum }))
            .forEach { sections.add(it.key to it.value) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val binding = ItemPreferenceSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.sectionCategories.layoutManager =
            FlexboxLayoutManager(parent.context, FlexDirection.ROW, FlexWrap.WRAP)
        return SectionHolder(binding)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val (topCategory, categories) = sections[position]
        val title = topCategory.name
        holder.binding.sectionTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        holder.binding.sectionTitle.text = title
        val uncheck = CategoryUncheckLambda(categories, this)
        val check = CategoryCheckAction(this)
        holder.binding.sectionCategories.adapter = PreferenceAdapter(categories, context) { category ->
            if (category.isCheck) uncheck(category) else check(category)
        }
    }
}
