package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import app.config.RemoteConfig
import com.telrenia.android.localnews.kr.databinding.RateDialogBinding
import app.util3.AppStoreHelper
import app.util3.LayoutWatcher
import app.util3.MmkvStore
import app.util3.PopupQueue
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.event.ReviewRateEvent
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import java.util.Locale
import org.json.JSONObject

/**
 * Dialog fragment shown at most once while the grade_view flag stays set. A star tap picks either
 * a store-rating panel or a written-feedback panel. Each button ends the dialog through
 * finishReview, and recordDismissTime decides what onDismiss writes to MMKV.
 */
class ScoreDialog : BaseDialogFragment<ViewBinding>() {
    companion object {
        const val FIVE_STAR_STATE = 0
        const val FEEDBACK_STATE = 1

    }

    /**
     * -1 means no star has been tapped yet, so the close button logs the generic close event.
     */
    private var state = -1
    var prompt: PopupQueue? = null
    /**
     * Set on the first star tap. onStarRated then returns early, so the first rating and the panel
     * it picks stay for the life of the dialog.
     */
    private var rateSubmitted = false
    /**
     * Last keyboard visibility reported by LayoutWatcher. It is compared with the new value so the
     * auto-scroll fires only when the keyboard goes from hidden to shown.
     */
    private var keyboardShown = false

    /**
     * True by default, so closing or any other dismissal records a dismiss time. Skip and
     * store-rate set it false, so onDismiss clears the time and sets grade_review_supplement
     * instead.
     */
    var recordDismissTime = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(BackKeyListener.instance)
        return dialog
    }

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_rate, null, false)
        // Required children are looked up in order; the id left here names the missing one
        var missingId = R.id.action_close
        run {
            // Each lookup returns from run on null, leaving missingId at the absent id. Reaching
            // bind returns from createBinding directly, so the throw below is reached only on a
            // failed lookup.
            val actionClose = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.action_rate_gp
            val actionRateGp = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.action_skip
            val actionSkip = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.action_submit
            val actionSubmit = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.desc
            val desc = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.desc1
            val desc1 = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.desc2
            // The result is discarded. desc2, desc3, ll_rate and the three cards are only checked
            // for presence.
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.desc3
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.iv_rate_1
            val ivRate1 = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_rate_2
            val ivRate2 = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_rate_3
            val ivRate3 = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_rate_4
            val ivRate4 = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_rate_5
            val ivRate5 = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@run
            missingId = R.id.ll_rate
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.one
            ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = R.id.rate_content
            val rateContent = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.review_content
            val reviewContent = ViewBindings.findChildViewById<EditText>(view, missingId) ?: return@run
            missingId = R.id.scroll_view
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, missingId) ?: return@run
            missingId = R.id.three
            ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            missingId = R.id.tip
            val tip = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.two
            ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@run
            return RateDialogBinding.bind(view)
        }
        // Example: if iv_rate_3 is absent, missingId still holds R.id.iv_rate_3 and the message
        // carries its full resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        activity?.let {
            // Watches the activity's content view, not the dialog's own views, for the layout
            // changes that report the soft keyboard.
            LayoutWatcher(it.findViewById(android.R.id.content)).setOnLayoutChange { _, isShow ->
                if (isShow && !keyboardShown) {
                    (binding as? RateDialogBinding)?.run {
                        // Posted so the scroll runs after the layout pass that made room for the
                        // keyboard, keeping the bottom of the content in view.
                        scrollView.post {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                }
                keyboardShown = isShow
            }
        }

        (binding as? RateDialogBinding)?.run {
            // Both strings take the app name as their format argument.
            desc1.text = getString(R.string.App_Rate10, getString(R.string.App_Name))
            desc.text = getString(R.string.App_Rate2, getString(R.string.App_Name))
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun initListeners() {
        (binding as? RateDialogBinding)?.run {

            scrollView.setOnTouchListener(ScrollTouchListener(this@ScoreDialog, this))

            actionClose.setOnDebouncedClick {
                // Logs a close event for the current panel. With state still -1 the generic event
                // is logged.
                when (state) {
                    FIVE_STAR_STATE -> UpEventUtils.logEvent2("ScoreDialog_FiveStar_Close_Click")
                    FEEDBACK_STATE -> UpEventUtils.logEvent2("ScoreDialog_FeedBack_Close_Click")
                    else -> UpEventUtils.logEvent2("ScoreDialog_Close_Click")
                }
                // recordDismissTime is left true here, so closing keeps or sets the stored dismiss
                // time.
                finishReview()

            }
            actionSkip.setOnDebouncedClick {
                UpEventUtils.logEvent2("ScoreDialog_FiveStar_Skip_Click")
                // Cleared before finishReview so onDismiss takes the branch that resets the
                // dismiss time.
                recordDismissTime = false
                finishReview()
            }
            actionRateGp.setOnDebouncedClick {
                UpEventUtils.logEvent2("ScoreDialog_FiveStar_RateinGP_Click")
                activity?.let {
                    // Opens the store page for this app's own package name. The dialog closes
                    // whether or not the store opened.
                    AppStoreHelper.openAppInStore(it, it.packageName)
                }
                recordDismissTime = false
                finishReview()

            }
            actionSubmit.setOnDebouncedClick {
                activity?.let {
                    UpEventUtils.logEvent2("ScoreDialog_FeedBack_Submit_Click")
                    // Runs in the activity's lifecycleScope, not the dialog's, with both the
                    // dialog and its binding passed to RateSubmitCoroutine.
                    it.lifecycleScope.launch {
                        RateSubmitCoroutine(this@ScoreDialog, this@run).submit()
                    }
                }
            }
            // Starts disabled; ReviewTextWatcher enables it once the review has non-blank text.
            actionSubmit.isEnabled = false
            reviewContent.addTextChangedListener(ReviewTextWatcher(this))

            scrollView.viewTreeObserver.addOnScrollChangedListener(ScrollChangedListener(this))

            // Tapping the field while the keyboard is already up scrolls to the bottom again.
            // While the keyboard is hidden, the LayoutWatcher callback handles the scroll once it
            // appears.
            reviewContent.setOnDebouncedClick {
                (binding as? RateDialogBinding)?.let {
                    if (keyboardShown) {
                        it.run {
                            scrollView.post {
                                scrollView.fullScroll(View.FOCUS_DOWN)
                            }
                        }

                    }
                }
            }

            // Each star passes its position as the rating.
            ivRate1.setOnDebouncedClick {
                onStarRated(1)
            }
            ivRate2.setOnDebouncedClick {
                onStarRated(2)
            }
            ivRate3.setOnDebouncedClick {
                onStarRated(3)
            }
            ivRate4.setOnDebouncedClick {
                onStarRated(4)
            }
            ivRate5.setOnDebouncedClick {
                onStarRated(5)
            }
        }
    }

    /**
     * Only afterTextChanged does work, and it reads the field through the binding rather than from
     * s.
     */
    class ReviewTextWatcher(private val rateBinding: RateDialogBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // trim makes whitespace-only input count as empty: "  " keeps Submit disabled, while "
            // ok " enables it.
            rateBinding.actionSubmit.isEnabled =
                !TextUtils.isEmpty(rateBinding.reviewContent.text.toString().trim())
        }
    }

    fun finishReview() {
        // Launched in the dialog's own lifecycleScope, with the dialog handed to ClosePopTask.
        lifecycleScope.launch {
            ClosePopTask(this@ScoreDialog).run()
        }
    }

    /**
     * Runs however the dialog ends and reads recordDismissTime as the buttons left it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (recordDismissTime) {
            // A failed read is treated as 0, the same as no stored time.
            val time = try {
                MMKV.defaultMMKV().decodeLong("grade_review_dismiss_time")
            } catch (e: Exception) {
                e.toString()
                0L
            }
            // Writes only when nothing is stored, so a later dismissal never overwrites an earlier
            // dismiss time.
            if (time == 0L) {
                val now = System.currentTimeMillis()
                try {
                    MMKV.defaultMMKV().encode("grade_review_dismiss_time", now)
                } catch (e: Exception) {
                    e.toString()
                }
            }

        } else {
            // Each write has its own try, so a failure in the first does not skip the second.
            try {
                MMKV.defaultMMKV().encode("grade_review_dismiss_time", 0L)
            } catch (e: Exception) {
                e.toString()
            }
            try {
                MMKV.defaultMMKV().encode("grade_review_supplement", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun onStarRated(rating: Int) {
        // Only the first tap is handled; later star taps change nothing.
        if (rateSubmitted) return
        rateSubmitted = true

        UpEventUtils.logEvent2("ScoreDialog_Star_Click")
        // Reported before any UI change, with the raw star position.
        ReviewRateEvent.onReviewRateEvent(rating)
        (binding as? RateDialogBinding)?.run {
            // Stars up to the rating get icon_stars and the rest icon_stars_line. The else branch
            // covers 5 and any other value, filling all five.
            when (rating) {
                1 -> {
                    ivRate1.setImageResource(R.drawable.icon_stars)
                    ivRate2.setImageResource(R.drawable.icon_stars_line)
                    ivRate3.setImageResource(R.drawable.icon_stars_line)
                    ivRate4.setImageResource(R.drawable.icon_stars_line)
                    ivRate5.setImageResource(R.drawable.icon_stars_line)
                }

                2 -> {
                    ivRate1.setImageResource(R.drawable.icon_stars)
                    ivRate2.setImageResource(R.drawable.icon_stars)
                    ivRate3.setImageResource(R.drawable.icon_stars_line)
                    ivRate4.setImageResource(R.drawable.icon_stars_line)
                    ivRate5.setImageResource(R.drawable.icon_stars_line)
                }

                3 -> {
                    ivRate1.setImageResource(R.drawable.icon_stars)
                    ivRate2.setImageResource(R.drawable.icon_stars)
                    ivRate3.setImageResource(R.drawable.icon_stars)
                    ivRate4.setImageResource(R.drawable.icon_stars_line)
                    ivRate5.setImageResource(R.drawable.icon_stars_line)
                }

                4 -> {
                    ivRate1.setImageResource(R.drawable.icon_stars)
                    ivRate2.setImageResource(R.drawable.icon_stars)
                    ivRate3.setImageResource(R.drawable.icon_stars)
                    ivRate4.setImageResource(R.drawable.icon_stars)
                    ivRate5.setImageResource(R.drawable.icon_stars_line)
                }

                else -> {
                    ivRate1.setImageResource(R.drawable.icon_stars)
                    ivRate2.setImageResource(R.drawable.icon_stars)
                    ivRate3.setImageResource(R.drawable.icon_stars)
                    ivRate4.setImageResource(R.drawable.icon_stars)
                    ivRate5.setImageResource(R.drawable.icon_stars)
                }
            }

            // "KR" lowercased is "kr", which never equals "jp", so starNumber is 5 here.
            val starNumber = if ("KR"
                    .lowercase(Locale.ENGLISH) == "jp"
            ) {
                4
            } else {
                5
            }

            // The whole remote string is lowercased before parsing, so the keys match in
            // lowercase. For example {"config":{"kr":4}} gives 4. A missing key, a missing config,
            // or an empty or null value gives starNumber, and malformed JSON falls to the catch.
            val value = try {
                RemoteConfig.getRemoteConfig("Rate_StarNumber")?.lowercase(Locale.ENGLISH)
                    ?.let {
                        if (it.isNotEmpty()) {
                            val root = JSONObject(it)
                            root.optJSONObject("config")
                                ?.optInt(
                                    "KR"
                                        .lowercase(Locale.ENGLISH), starNumber
                                ) ?: starNumber
                        } else {
                            starNumber
                        }
                    }
                    ?: starNumber
            } catch (e: Throwable) {
                e.printStackTrace()
                starNumber
            }

            // With value 4, ratings 4 and 5 show the store panel and 1 to 3 the feedback panel.
            // With the default 5, only five stars reach the store panel.
            if (rating >= value) {
                // The show event is logged only when state changes. Since onStarRated runs once,
                // it is logged at most once.
                if (state != FIVE_STAR_STATE) {
                    UpEventUtils.logEvent2("ScoreDialog_FiveStar_Show")
                }
                state = FIVE_STAR_STATE
                // Store panel: hides tip and rateContent, and shows the store and skip buttons.
                title.text = getString(R.string.App_Rate4)
                desc.visibility = View.VISIBLE
                desc.text = getString(R.string.App_Rate5)
                tip.visibility = View.GONE
                rateContent.visibility = View.GONE
                actionRateGp.visibility = View.VISIBLE
                actionSkip.visibility = View.VISIBLE
            } else {
                if (state != FEEDBACK_STATE) {
                    UpEventUtils.logEvent2("ScoreDialog_FeedBack_Show")
                }
                state = FEEDBACK_STATE
                // The title joins two strings, the second formatted with the app name.
                title.text =
                    getString(R.string.App_Rate8) + getString(
                        R.string.App_Rate9,
                        getString(R.string.App_Name)
                    )
                desc.visibility = View.GONE
                tip.visibility = View.GONE
                // Feedback panel: shows rateContent and hides the store and skip buttons.
                rateContent.visibility = View.VISIBLE
                actionRateGp.visibility = View.GONE
                actionSkip.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the review field's window token. Any exception from getSystemService, the cast or the
     * hide call is printed and ignored.
     */
    fun hideKeyboard(rateBinding: RateDialogBinding) {
        try {
            val imm =
                rateBinding.reviewContent.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
            imm.hideSoftInputFromWindow(rateBinding.reviewContent.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun showFragment(manager: FragmentManager) {
        // grade_view is set on the first show, so every later call skips the dialog and advances
        // the popup queue instead.
        if (!MmkvStore.getBoolean("grade_view", false)) {
            val time = MmkvStore.getLong("grade_review_dismiss_time", 0L)
            val now = System.currentTimeMillis()
            // On a first show with nothing stored and no supplement flag, this stores the current
            // time. The local time still holds 0, so the day check below is skipped on this call.
            if (time == 0L && !MmkvStore.getBoolean("grade_review_supplement", false)) {
                MmkvStore.putLong("grade_review_dismiss_time", now)
            }
            if (time != 0L) {
                // Counts whole days since the stored time by integer division. For example, 3.5
                // days (302,400,000 ms) gives 3, which sets the supplement flag, while 2.9 days
                // gives 2 and does not.
                val cha = (now - time) / (24 * 60 * 60 * 1000)
                if (cha >= 3) {
                    MmkvStore.putBoolean("grade_review_supplement", true)
                }
            }
            // Written before the dialog is shown and never cleared in this class.
            MmkvStore.putBoolean("grade_view", true)
            UpEventUtils.logEvent2("ScoreDialog_Show")

            super.showFragment(manager)
        } else {
            // Clears the queue's current entry and showing flag before showNext, so the queue
            // moves to its next popup without waiting on this one.
            prompt?.run {
                current = null
                isShowing = false
            }
            prompt?.showNext()
        }
    }

}
