/*
 * Lets the user pick one subject tag for a post, either from a paged hot list or from a keyword
 * search, and hands the pick back to the caller as JSON. The caller passes the subjects it already
 * has through SelectSubjectContract. init parses them into selectedSubjects, which both list
 * adapters read to grey those rows out and to ignore clicks on them. Typing in etKey switches
 * between the hot list and the search list. Input longer than two characters schedules
 * startSearchTag one second later, which cancels any earlier search job before it feeds a new
 * Pager into searchAdapter.
 */
package com.telrenia.android.localnews.ui.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.decoration.DividerItemDecoration
import db.GsonHolder as NewsFormatter
import app.location2.MultiClickListener
import app.post.viewmodel.HotTagSourceFactory
import app.post.viewmodel.PostViewModel
import app.post.viewmodel.SubjectKeyListener
import app.post.viewmodel.TagSearchSourceFactory
import app.ui.base.BaseBindingActivity
import app.util3.UpEventUtils
import app.util3.dpToPx
import app.util3.setOnDebouncedClick
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.ActivitySelectSubjectBinding
import com.telrenia.android.localnews.kr.databinding.ItemSelectTagBinding
import com.telrenia.android.localnews.network.rsp.SubjectResp
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SelectSubjectActivity : BaseBindingActivity<ViewBinding>() {
    /**
     * Pending debounced search posted on etKey, kept so a newer keystroke can remove it before it
     * fires.
     */
    private var searchRunnable: Runnable? = null
    /**
     * Coroutine collecting the current search Pager, cancelled when a new search starts so older
     * results stop arriving.
     */
    private var searchJob: Job? = null
    private val viewModel: PostViewModel by viewModels()
    /**
     * The hot list shows rank numbers (hideIndex false), while the search list hides them.
     */
    private val hotAdapter: SubjectAdapter by lazy { SubjectAdapter(false) }
    private val searchAdapter: SubjectAdapter by lazy { SubjectAdapter(true) }
    /**
     * Subjects the caller already holds, filled from the launch intent in init and read by row
     * binding and row clicks.
     */
    private val selectedSubjects: ArrayList<SubjectResp> = arrayListOf()

    /**
     * Input is the list of already selected subjects; output is the chosen subject, or null when
     * nothing usable came back.
     */
    class SelectSubjectContract : ActivityResultContract<List<SubjectResp>, SubjectResp?>() {

        override fun createIntent(context: Context, input: List<SubjectResp>): Intent {
            val intent = Intent(context, SelectSubjectActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The list travels as a JSON string, which init parses back with a TypeToken.
            intent.putExtra(
                EX_KEY_SELECT_SUBJECT_LIST,
                NewsFormatter.toJson(input),
            )
            return intent
        }

        override fun getSynchronousResult(context: Context, input: List<SubjectResp>):
                SynchronousResult<SubjectResp?>? {
            // Returning null means the activity is always launched and never answered
            // synchronously.
            return null
        }

        // resultCode is not checked, so the result depends only on the extra. Leaving through
        // finish without setResult gives no extra, which yields null.
        override fun parseResult(resultCode: Int, intent: Intent?): SubjectResp? {
            intent?.let {
                val stringExtra = it.getStringExtra(EX_KEY_RESULT_SUBJECT)
                if (stringExtra.isNullOrEmpty()) {
                    return null
                }
                try {
                    // Malformed JSON is logged by the catch below and treated as no selection.
                    return NewsFormatter.fromJson(stringExtra, SubjectResp::class.java)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }


    override fun init() {
        UpEventUtils.logEvent2("Post_Keytopic-Show")
        // A missing extra becomes an empty string. If parsing fails, the catch swallows it and
        // selectedSubjects stays empty.
        val listJsonStr = intent.getStringExtra(EX_KEY_SELECT_SUBJECT_LIST) ?: ""
        try {
            // The TypeToken keeps the generic element type, so Gson builds SubjectResp objects for
            // the list.
            val type = object : TypeToken<List<SubjectResp>>() {}.getType()
            val subjects: List<SubjectResp> = NewsFormatter.gson().fromJson(listJsonStr, type)
            selectedSubjects.addAll(subjects)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // binding is typed as plain ViewBinding, so it is cast to the concrete type that
        // createBinding inflates.
        val binding = binding as ActivitySelectSubjectBinding
        binding.ivBack.setOnDebouncedClick {
            finish()
        }
        // Runs after each search page load, so the empty view follows the latest results.
        searchAdapter.addOnPagesUpdatedListener {
            // Show the empty view only when a search keyword returned no items
            val showEmpty = searchAdapter.itemCount <= 0 && !searchAdapter.keyword.isNullOrEmpty()
            // For example, keyword "abc" with zero items shows the empty view and hides the list,
            // but keyword "" with zero items keeps the list visible.
            binding.tvEmptyView.isVisible = showEmpty
            binding.listSearch.isVisible = !showEmpty
        }
        // A 1 dp divider in color c3, the same as the search list's.
        binding.listHot.addItemDecoration(
            DividerItemDecoration(
                applicationContext,
                1.dpToPx().toInt(),
                ContextCompat.getColor(applicationContext, R.color.c3)
            )
        )
        binding.listHot.adapter = hotAdapter
        binding.listSearch.addItemDecoration(
            DividerItemDecoration(
                applicationContext,
                1.dpToPx().toInt(),
                ContextCompat.getColor(applicationContext, R.color.c3)
            )
        )
        binding.listSearch.adapter = searchAdapter
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivitySelectSubjectBinding.inflate(layoutInflater, parent, false)
    }

    override fun setupContent() {
        val binding = binding as ActivitySelectSubjectBinding
        binding.llBtn.setOnClickListener(MultiClickListener(binding, 1))
        binding.etKey.addTextChangedListener(SearchTextWatcher(binding, this))
        binding.etKey.setOnKeyListener(SubjectKeyListener(binding, this))

        // The hot list pages 20 items at a time from key 1. collectLatest lets a newer PagingData
        // replace one still being submitted.
        lifecycleScope.launch {
            Pager(
                config = PagingConfig(pageSize = 20),
                initialKey = 1,
                pagingSourceFactory = HotTagSourceFactory(viewModel)
            ).flow.cachedIn(lifecycleScope).collectLatest {
                hotAdapter.submitData(it)
            }
        }

    }

    fun startSearchTag(keyword: String) {
        // Blank or whitespace-only keywords start no search.
        if (keyword.trim().isEmpty()) {
            return
        }
        // Cancelling the old job stops its collectLatest, so stale pages are no longer submitted.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            val binding = binding as ActivitySelectSubjectBinding
            // The keyword is set before paging starts so the filter below and the empty-view check
            // compare against it.
            searchAdapter.keyword = keyword
            Pager(
                config = PagingConfig(pageSize = 20),
                initialKey = 1,
                pagingSourceFactory = TagSearchSourceFactory(keyword)
            ).flow.cachedIn(this).collectLatest {
                // Drop results that no longer match the current input
                val searchKey = binding.etKey.text.toString().trim()
                // For example, after a search for "food", the user types "foods" while the new
                // search is still pending. searchKey "foods" differs from keyword "food", so late
                // "food" pages are dropped.
                if (searchKey.isNotEmpty() && searchKey == searchAdapter.keyword) {
                    searchAdapter.submitData(it)
                }
            }
        }
    }

    class SearchTextWatcher internal constructor(
        private val binding: ActivitySelectSubjectBinding,
        private val activity: SelectSubjectActivity
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The trimmed text decides the mode, so spaces alone count as empty.
            val trim = s?.trim()?.toString() ?: ""
            // Empty input restores the hot list and hint and hides both search views.
            if (trim.isEmpty()) {
                binding.tvHotTip.visibility = View.VISIBLE
                binding.listHot.visibility = View.VISIBLE
                binding.listSearch.visibility = View.GONE
                binding.tvEmptyView.visibility = View.GONE
                binding.ivSearch.setImageResource(R.drawable.icon_search)
            } else {
                binding.tvHotTip.visibility = View.GONE
                binding.listHot.visibility = View.GONE
                binding.listSearch.visibility = View.VISIBLE
                binding.ivSearch.setImageResource(R.drawable.ic_closed_black)
                // For example, "ab" clears the search results at once, while "abc" schedules a
                // search 1000 ms later.
                if (trim.length > 2) {
                    // Debounce: search one second after the last change
                    activity.searchRunnable?.let {
                        // Removing the earlier runnable means only the last keystroke within a
                        // second triggers a search.
                        binding.etKey.removeCallbacks(it)
                    }
                    // The runnable captures the trimmed text from this keystroke, not the text
                    // present when it fires.
                    activity.searchRunnable = Runnable { activity.startSearchTag(trim) }
                    binding.etKey.postDelayed(activity.searchRunnable, 1000)
                } else {
                    // submitData suspends, so it runs in a coroutine. Clearing the keyword also
                    // keeps the empty view hidden, since it needs a non-empty keyword.
                    activity.lifecycleScope.launch {
                        activity.searchAdapter.keyword = ""
                        activity.searchAdapter.submitData(PagingData.empty())
                    }
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }


    /**
     * Holds one row's binding and the subject last bound to it, which a click reads.
     */
    inner class SubjectViewHolder(
        val hideIndex: Boolean,
        val binding: ItemSelectTagBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        var subject: SubjectResp? = null

        init {
            binding.root.setOnDebouncedClick {
                // Only a subject not already in selectedSubjects is returned, so clicks on greyed
                // rows do nothing. contains relies on SubjectResp equality.
                subject?.let { result ->
                    if (!selectedSubjects.contains(result)) {
                        val intent = Intent()
                        intent.putExtra(EX_KEY_RESULT_SUBJECT, NewsFormatter.toJson(result))
                        // RESULT_OK plus the JSON extra is what parseResult reads back.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }
            }
        }
    }

    /**
     * One adapter class serves both lists. hideIndex decides whether ranks are shown.
     */
    inner class SubjectAdapter(private val hideIndex: Boolean) :
        PagingDataAdapter<SubjectResp, SubjectViewHolder>(
            object : DiffUtil.ItemCallback<SubjectResp>() {
                override fun areItemsTheSame(
                    oldItem: SubjectResp,
                    newItem: SubjectResp
                ): Boolean {
                    // Rows count as the same item when subjectName matches. areContentsTheSame
                    // then uses full equality to decide on rebinding.
                    return oldItem.subjectName == newItem.subjectName
                }

                override fun areContentsTheSame(
                    oldItem: SubjectResp,
                    newItem: SubjectResp
                ): Boolean {
                    return oldItem == newItem
                }
            }) {
        // Keyword of the search this adapter shows. Null or empty means no active search.
        var keyword: String? = null
        override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
            getItem(position)?.let { data ->
                holder.subject = data
                holder.binding.tvTag.text = data.subjectName
                if (holder.hideIndex) {
                    holder.binding.tvIndex.visibility = View.GONE
                } else {
                    holder.binding.tvIndex.visibility = View.VISIBLE
                    // Ranks are 1-based. Position 0 shows "1" in c7_2, position 5 shows "6" in
                    // c7_4, and position 10 shows "11" in t4.
                    holder.binding.tvIndex.text = (position + 1).toString()
                    holder.binding.tvIndex.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            when (position) {
                                0 -> R.color.c7_2
                                1 -> R.color.c7_8
                                2 -> R.color.c7_3
                                in 3..9 -> R.color.c7_4
                                else -> R.color.t4
                            }
                        )
                    )
                }
                // Already selected subjects are drawn in t3, and all others in t1. Both branches
                // set the color because views are recycled.
                if (selectedSubjects.contains(data)) {
                    holder.binding.tvTag.setTextColor(ContextCompat.getColor(holder.binding.tvTag.context, R.color.t3))
                    holder.binding.tvTagTip.setTextColor(ContextCompat.getColor(holder.binding.tvTag.context, R.color.t3))
                } else {
                    holder.binding.tvTag.setTextColor(ContextCompat.getColor(holder.binding.tvTag.context, R.color.t1))
                    holder.binding.tvTagTip.setTextColor(ContextCompat.getColor(holder.binding.tvTag.context, R.color.t1))
                }
            }
        }

        // The row is inflated without attaching to the parent, since RecyclerView attaches it
        // itself.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
            return SubjectViewHolder(
                hideIndex,
                ItemSelectTagBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_select_tag,
                        parent,
                        false
                    )
                )
            )
        }
    }

    /**
     * Extra keys shared by the contract and the activity, one for the input list and one for the
     * result.
     */
    companion object {
        const val EX_KEY_SELECT_SUBJECT_LIST = "ex_key_select_subject_list"
        const val EX_KEY_RESULT_SUBJECT = "ex_key_result_subject"
    }
}
