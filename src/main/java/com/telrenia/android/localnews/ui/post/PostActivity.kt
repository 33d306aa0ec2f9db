package com.telrenia.android.localnews.ui.post

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CommunityGuidelinesDialogFragment
import app.dialog.LoadingDialogFragment
import app.location.CityLocator
import app.post.viewmodel.PostTouchListener
import app.post.viewmodel.PostViewModel
import app.post.viewmodel.ScrollToHeaderRunnable
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivityPostBinding
import com.telrenia.android.localnews.model.City
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.telrenia.android.localnews.ui.selectpic.SelectPicActivity
import com.tencent.mmkv.MMKV
import db.getGson
import election2.PoliticalParty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Writes a user post. Mode 0 comes from the home screen, 1 from the election discussion, 2 and 3
 * from a news item's post and discuss buttons; 1 and 3 post to the election discussion. The text,
 * images, subjects, city and camp are kept as a draft when the screen is left with text in it.
 */
class PostActivity : BaseBindingActivity<ActivityPostBinding>() {

    enum class FromSource(val source: String) {
        HOME("Home"),
        ELECTION_DISCUSS("ElectionDiscuss"),
        NEWS_POST("NewsPost"),
        NEWS_DISCUSS("NewsDiscuss"),
    }

    data class CachedDraft(
        val content: String,
        val images: List<String>,
        val subjects: MutableList<SubjectResp>,
        val city: City,
        val electionCamp: PoliticalParty,
    )

    val viewModel: PostViewModel by viewModels()
    var modeType = 0
    var fromSource = FromSource.HOME
    @JvmField
    var city: City = CityLocator.getCurrentCity()
    var electionCamp = PoliticalParty.NULL
    var withCamera = false
    /** Y of the last touch-down, set by PostTouchListener. */
    @JvmField
    var pendingScrollY = 0f
    val tagAdapter = ItemAdapter<SubjectResp>()
    val picAdapter = ItemAdapter<Uri>()
    val electionTagAdapter = ElectionTagAdapter()
    private val tagSheet by lazy { LoadingDialogFragment() }
    /** A hashtag picked on SelectSubjectActivity joins the post's hashtags. */
    private val subjectLauncher = registerForActivityResult(SelectSubjectActivity.SelectSubjectContract()) { subject ->
        if (subject != null) tagAdapter.submitList(tagAdapter.currentList + subject)
    }
    /** The pictures picked on SelectPicActivity (with the ones picked before), and whether to send originals. */
    private val picLauncher = registerForActivityResult(SelectPicActivity.SelectPicContract()) { (original, uris) ->
        if (uris.isNotEmpty()) {
            withCamera = original
            picAdapter.submitList(uris)
        }
    }
    private val camps = mapOf(R.id.rb_republic to PoliticalParty.REPUBLIC, R.id.rb_democrat to PoliticalParty.DEMOCRAT, R.id.rb_neutral to PoliticalParty.THIRD_PARTY)

    override fun createBinding(container: ViewGroup?): ActivityPostBinding =
        ActivityPostBinding.inflate(layoutInflater, container, false)

    override fun init() {
        modeType = intent.getIntExtra(EXTRA_MODE, 0)
        fromSource = FromSource.values().getOrElse(modeType) { FromSource.HOME }
        restoreDraft()
    }

    override fun setupContent() {
        binding.cityText.text = city.cityName
        binding.scrollView.setOnTouchListener(PostTouchListener(this))
        // The election modes post the chosen camp; the others post hashtags and pictures.
        binding.rgCamp.isVisible = isElectionMode(modeType)
        binding.llAttach.isVisible = !isElectionMode(modeType)
        camps.entries.find { it.value == electionCamp }?.let { binding.rgCamp.check(it.key) }
        binding.rgCamp.setOnCheckedChangeListener { _, id -> electionCamp = camps[id] ?: PoliticalParty.NULL }
        binding.tagList.adapter = tagAdapter
        binding.picList.adapter = picAdapter
        binding.tvAddTag.setOnClickListener { subjectLauncher.launch(tagAdapter.currentList) }
        binding.ivAddPic.setOnClickListener { picLauncher.launch(withCamera to picAdapter.currentList) }
        // The guidelines tip stays until the user agrees once.
        val agreed = try {
            MMKV.defaultMMKV().decodeBool("is_agree_community_guidelines", false)
        } catch (e: Exception) {
            false
        }
        binding.guidelineTip.visibility = if (agreed) View.GONE else View.VISIBLE
        binding.guidelineTip.setOnClickListener {
            CommunityGuidelinesDialogFragment().apply {
                onAgreeCallback = AgreeGuidelinesAction(this@PostActivity.binding, this@PostActivity)
            }.show(supportFragmentManager, CommunityGuidelinesDialogFragment::class.java.name)
        }
        mToolbarBinding.tvRightMainMenu.setText(R.string.App_Post_23)
        mToolbarBinding.actionRightMainMenu.setOnClickListener {
            lifecycleScope.launch { PostContentCoroutine(this@PostActivity).run() }
        }
        viewModel.loadingLive.observe(this) {
            lifecycleScope.launch { PostPublishResultCoroutine(this@PostActivity, it).run() }
        }
        viewModel.publishResultLive.observe(this) {
            lifecycleScope.launch { PostSupportResultCoroutine(this@PostActivity, it).run() }
        }
        viewModel.subjectListLive.observe(this) {
            UpdateSubjectListCoroutine(this, it).run()
        }
        viewModel.getSubjectList(1)
    }

    private fun restoreDraft() {
        val json = try {
            MMKV.defaultMMKV().decodeString(draftKey(modeType))
        } catch (e: Exception) {
            null
        }
        if (json.isNullOrEmpty()) return
        val draft = try {
            getGson().fromJson(json, CachedDraft::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        binding.etContent.setText(draft.content)
        picAdapter.submitList(draft.images.map { Uri.parse(it) })
        tagAdapter.submitList(draft.subjects)
        city = draft.city
        electionCamp = draft.electionCamp
    }

    /** Shown while a post is being sent; dismissed when its result arrives. */
    fun showTagSheet() {
        if (!tagSheet.isShowing()) {
            tagSheet.showFragment(supportFragmentManager)
        }
    }

    fun dismissTagSheet() {
        if (tagSheet.isShowing()) {
            tagSheet.dismiss()
        }
    }

    fun scrollWhenKeyboardHidden() {
        binding.scrollView.post(ScrollToHeaderRunnable(this))
    }

    fun showKeyboard(view: View) {
        view.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Leaving without text drops any draft kept for this mode. */
    suspend fun prepareFinish() = withIoContext(this)

    /** Lets the coroutines finish the back press the activity started. */
    fun backPressedBridge() {
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val content = binding.etContent.text?.toString() ?: ""
        lifecycleScope.launch {
            if (content.isEmpty()) {
                BackPressedFinishCoroutine(this@PostActivity).run()
            } else {
                PostDraftCacheCoroutine(
                    this@PostActivity, content, picAdapter.currentList, tagAdapter.currentList.toMutableList()
                ).run()
            }
        }
    }

    /** Lists shown as plain text rows. */
    class ItemAdapter<T : Any> : ListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            (holder.itemView as TextView).text = if (item is SubjectResp) item.subjectName else item.toString()
        }
    }

    class ElectionTagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<SubjectResp>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].subjectName
        }
    }

    companion object Launcher {
        private const val EXTRA_MODE = "extra_key_post_mode"

        /** The companion as the Java callers read it. */
        @JvmField
        val companion: Launcher = this

        fun start(context: Context, mode: Int) {
            val intent = Intent(context, PostActivity::class.java)
            intent.putExtra(EXTRA_MODE, mode)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun isElectionMode(mode: Int) = mode == 1 || mode == 3

        private fun draftKey(mode: Int) =
            if (isElectionMode(mode)) "key_post_cache_election_post" else "key_post_cache_nor_post"

        /** Drops the saved draft of the activity's mode on the IO dispatcher. */
        suspend fun withIoContext(activity: PostActivity) = withContext(Dispatchers.IO) {
            ClearCacheCoroutine(activity).run()
        }
    }
}
