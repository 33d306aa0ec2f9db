package app.discovery

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.news.adapter.DiscoveryMediaAdapter
import app.news.adapter.TopCategoryAdapter
import com.telrenia.android.localnews.kr.databinding.FragmentDiscoveryBinding
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.network.rsp.NewsTopCategory
import com.telrenia.android.localnews.ui.news.media.MediaDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Discovery (Me > Find): the media top categories in one column and the medias of the chosen
 * category beside them, each openable and followable. CategorySelectHandler moves the selection.
 */
class DiscoveryFragment : BaseFragment<FragmentDiscoveryBinding>() {

    val viewModel by viewModels<DiscoveryViewModel>()

    /** The category whose medias are shown; the first one until the user picks another. */
    var selectedCategory: NewsTopCategory? = null

    private var mediaAdapter: DiscoveryMediaAdapter? = null

    override fun createBinding(): FragmentDiscoveryBinding = FragmentDiscoveryBinding.inflate(layoutInflater)

    override fun initData() {
        // A row opens the media page; its follow button follows or unfollows it.
        mediaAdapter = DiscoveryMediaAdapter({ _: View, media: NewsMedia ->
            MediaDetailActivity.launcher.start(
                requireActivity(), media.mediaId, media.mediaName, media.iconUrl, media.homeUrl
            )
        }) { _: View, media: NewsMedia, _: Boolean ->
            viewModel.markMediaFollow(media.mediaId, media.follow, FOLLOW_FROM_DISCOVERY)
        }
        binding?.run {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.itemAnimator = null
            mediaList.layoutManager = LinearLayoutManager(requireContext())
            mediaList.itemAnimator = null
            mediaList.adapter = mediaAdapter
        }
        val model = viewModel
        lifecycleScope.launch(Dispatchers.IO) { model.requestCategories() }
    }

    override fun initListeners() {
        viewModel.categoriesLiveData.observe(this) { categories ->
            val binding = binding ?: return@observe
            binding.recyclerView.adapter =
                TopCategoryAdapter(requireContext(), categories, CategorySelectHandler(binding, this))
            // A new list starts again from its first category.
            selectedCategory = categories.firstOrNull()
            refreshData()
        }
        viewModel.mediasLiveData.observe(this) { medias ->
            mediaAdapter?.submitList(medias)
        }
    }

    /** Loads the medias of [selectedCategory]. */
    fun refreshData() {
        val categoryId = selectedCategory?.categoryTopId ?: return
        lifecycleScope.launch(Dispatchers.IO) { viewModel.requestMedias(categoryId) }
    }

    companion object {
        /** The follow source reported for follows made on this page. */
        const val FOLLOW_FROM_DISCOVERY = 2
    }
}
