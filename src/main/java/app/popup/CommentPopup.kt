/*
 * Shows a full-screen popup where the user writes a comment or a reply to a news item, and sends
 * it. The init block inflates and checks the layout and restores the anonymous and location
 * toggles from MMKV. It also wires the clicks, the text checks, the one-time guide hint and a
 * keyboard watcher. The keyboard state feeds adjustPopupHeight and, when the keyboard closes, a
 * delayed dismiss. Sending first shows a loading dialog (showAgreementDialog), then runs the
 * comment or reply path. Replies end in postReplyEvent and onCommonSuccess, which close the popup.
 * Lifecycle callbacks registered in init are removed by dismiss or by the activity's destruction.
 */
package app.popup

import app.api.UserCenter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.legacy.widget.Space
import androidx.viewbinding.ViewBindings
import app.eventbus.EventBusHolder as BusProvider
import app.eventbus.EventBus as EventBusCore
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.AddReplyEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.network.rsp.comment.ReplyComment
import com.tencent.mmkv.MMKV
import user.shaHash
import com.telrenia.android.localnews.kr.databinding.CommentPopBinding
import db.GsonHolder as GsonProvider
import app.dialog.CommunityGuidelinesDialogFragment
import app.dialog.LoadingDialogFragment
import app.display.WindowInsetsHelper as DisplayUtility
import app.display.WindowInsetsHelper
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util3.NewsCoroutines as AppScope
import app.util3.ClickableTextSpan
import app.util3.UpEventUtils as EventReporter
import app.util3.LayoutWatcher
import app.util3.setOnDebouncedClick
import app.util3.showToastRes

/**
 * Full-screen, focusable popup for writing a comment or reply. It registers itself for activity
 * lifecycle callbacks on creation. dismiss() unregisters it, and so does the destruction of its
 * activity.
 */
class CommentPopup(
    private val activity: FragmentActivity,
    val launcher: ActivityResultLauncher<Intent>,
    val objType: Int,
    val newsId: Long,
    val commentId: Long,
    private val replyToUserId: String,
    private val replyToName: String,
    val replyToCommentId: Long,
    private val hideDelayMillis: Long,
) : StatusBarPopup(activity), Application.ActivityLifecycleCallbacks {

    /**
     * Bound to the inflated root only after every required child view has been found.
     */
    val binding: CommentPopBinding
    /**
     * Longest text, in characters, before a toast warns; longer text still leaves the send button
     * enabled.
     */
    private val maxLength = 1000

    /**
     * Set by ivBig and cleared by ivSmall; adjustPopupHeight gives the edit field an explicit
     * height only while this is true.
     */
    private var isExpanded = false
    /**
     * Updated only by the keyboard watcher's callback; refreshPosition reopens the keyboard only
     * while this is false.
     */
    private var isKeyboardVisible = false
    private var keyboardHeight = 0
    /**
     * Both toggles are restored from MMKV at the end of init and written back on every tap, so the
     * next popup starts with the last choice.
     */
    var isAnonymous = false
    var isLocationShown = false
    /**
     * Created on first use by showAgreementDialog and reused afterwards; onCommonSuccess dismisses
     * it.
     */
    var guidelineDialog: LoadingDialogFragment? = null

    /**
     * Runs refreshPosition once; showAtLocation hands it to a one-shot pre-draw listener on the
     * edit field.
     */
    class RefreshTask(private val view: View, private val popup: CommentPopup) : Runnable {
        override fun run() {
            popup.refreshPosition()
        }

    }

    /**
     * Fades the first-use guide hint; dismiss cancels it.
     */
    private val hintAnimator: AnimatorSet = AnimatorSet()
    private val keyboardListener: LayoutWatcher
    /**
     * At most one delayed dismiss is pending: any earlier task is removed before a new one is
     * posted, and dismiss removes it too.
     */
    private var pendingHideTask: Runnable? = null

    init {
        // Inflated without a parent; the root becomes the popup's content view below.
        val root = LayoutInflater.from(activity)
            .inflate(R.layout.layout_news_comment_pop, null, false)

        // Builds the exception for an absent view, naming its resource so a broken layout is easy
        // to spot.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val clContent = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cl_content)
            ?: throw missingView(R.id.cl_content)
        val rootLayout = root as ConstraintLayout
        val etComment = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.et_comment)
            ?: throw missingView(R.id.et_comment)
        val ivAnonymous = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_anonymous)
            ?: throw missingView(R.id.iv_anonymous)
        val ivBig = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_big)
            ?: throw missingView(R.id.iv_big)
        val ivLocation = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_location)
            ?: throw missingView(R.id.iv_location)
        val ivSmall = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.iv_small)
            ?: throw missingView(R.id.iv_small)
        val spaceBottom = ViewBindings.findChildViewById<Space>(root, R.id.space_bottom)
            ?: throw missingView(R.id.space_bottom)
        // Lookups whose result is discarded still throw if the view is absent, so they act as
        // existence checks only.
        ViewBindings.findChildViewById<Space>(root, R.id.space_top)
            ?: throw missingView(R.id.space_top)
        ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_anonymous)
            ?: throw missingView(R.id.tv_anonymous)
        val tvGuid = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_guid)
            ?: throw missingView(R.id.tv_guid)
        ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_location)
            ?: throw missingView(R.id.tv_location)
        val tvSend = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_send)
            ?: throw missingView(R.id.tv_send)
        val tvTip = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_tip)
            ?: throw missingView(R.id.tv_tip)
        val vGuid = ViewBindings.findChildViewById<View>(root, R.id.v_guid)
            ?: throw missingView(R.id.v_guid)
        val viewAnonymousClick = ViewBindings.findChildViewById<View>(root, R.id.view_anonymous_click)
            ?: throw missingView(R.id.view_anonymous_click)
        val viewLocationClick = ViewBindings.findChildViewById<View>(root, R.id.view_location_click)
            ?: throw missingView(R.id.view_location_click)

        binding = CommentPopBinding.bind(rootLayout)
        contentView = rootLayout

        // 监听内容区域的高度变化，判断键盘的弹起与收起
        keyboardListener = LayoutWatcher(activity.findViewById<ViewGroup>(android.R.id.content)).apply {
            // Going from visible to hidden hides the content at once (alpha 0) and dismisses after
            // hideDelayMillis. With a delay of 300, the popup closes 300 ms after the keyboard
            // goes away. Any other change only resizes the layout.
            onKeyboardChanged = { height, isVisible ->
                val oldValue = isKeyboardVisible
                isKeyboardVisible = isVisible
                keyboardHeight = height

                adjustPopupHeight()
                if (oldValue && isKeyboardVisible.not()) {
                    // Removes an earlier pending dismiss so repeated keyboard toggles never stack
                    // several dismiss calls.
                    pendingHideTask?.let {
                        binding.clContent.removeCallbacks(it)
                    }
                    binding.clContent.animate()?.cancel()
                    binding.clContent.alpha = 0f
                    pendingHideTask = Runnable {
                        dismiss()
                    }
                    binding.clContent.postDelayed(pendingHideTask, hideDelayMillis)
                }
            }
        }

        // 初始化数据
        val isAgree = try {
            // A missing MMKV instance or a read error counts as not agreed, so the tip is shown.
            MMKV.defaultMMKV()!!.decodeBool("is_agree_community_guidelines", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (isAgree) {
            binding.tvTip.visibility = View.GONE
        } else {
            binding.tvTip.visibility = View.VISIBLE

            val agree = activity.getString(R.string.App_Comment_Guideline_Accept)
            val links = activity.getString(R.string.App_Comment_Guide)
            // The accept string holds a placeholder that is filled with the guideline link text;
            // the span below covers that text.
            val text = String.format(agree, links)


            val spannableString = SpannableString(text)
            // Tapping the link text opens the guidelines dialog. Agreeing hides the tip, and
            // closing the dialog calls refreshPosition to bring the keyboard back.
            val clickableSpan = ClickableTextSpan(ContextCompat.getColor(activity, R.color.t6)) {
                CommunityGuidelinesDialogFragment().apply {
                    onAgreeCallback = { this@CommentPopup.binding.tvTip.visibility = View.GONE }
                    onDismissCallback = { refreshPosition() }
                }.show(
                    activity.supportFragmentManager, ""
                )
            }
            val start = text.indexOf(links)
            spannableString.setSpan(clickableSpan, start, start + links.length, 0)

            // 设置文本和点击事件
            binding.tvTip.text = spannableString
            // LinkMovementMethod is needed for the span to receive taps; the transparent highlight
            // hides the tap flash.
            binding.tvTip.movementMethod = LinkMovementMethod.getInstance()
            binding.tvTip.highlightColor = ContextCompat.getColor(activity, android.R.color.transparent)
        }

        // A tap on the outer area closes the popup.
        binding.clRootContent.setOnDebouncedClick {
            dismiss()
        }

        // Makes the content area consume its own taps instead of passing them to the views behind
        // it.
        binding.clContent.isClickable = true

        // Toggles the location flag, persists it as the default for later popups, then repaints
        // the checkbox.
        binding.viewLocationClick.setOnDebouncedClick {
            isLocationShown = !isLocationShown
            try {
                MMKV.defaultMMKV()!!.encode("last_add_comment_is_show_location", isLocationShown)
            } catch (e: Exception) {
                e.toString()
            }
            updateLocationIcon()
        }

        binding.viewAnonymousClick.setOnDebouncedClick {
            isAnonymous = !isAnonymous
            try {
                MMKV.defaultMMKV()!!.encode("last_add_comment_is_anonymous", isAnonymous)
            } catch (e: Exception) {
                e.toString()
            }
            updateAnonymousIcon()
        }

        // Expanding lifts the max height so adjustPopupHeight can stretch the field to fill the
        // screen.
        binding.ivBig.setOnDebouncedClick {
            isExpanded = true
            binding.etComment.maxHeight = Int.MAX_VALUE
            adjustPopupHeight()
            binding.ivBig.visibility = View.GONE
            binding.ivSmall.visibility = View.VISIBLE
        }

        // Collapsing restores a 126 dp cap with wrap-content height; it does not call
        // adjustPopupHeight.
        binding.ivSmall.setOnDebouncedClick {
            isExpanded = false
            binding.etComment.maxHeight = DisplayUtility.dp2px(126f) // 收起时为 126
            binding.etComment.layoutParams.height = -2 // 收起时设置为高度为 WRAP_CONTENT
            binding.ivBig.visibility = View.VISIBLE
            binding.ivSmall.visibility = View.GONE
        }

        binding.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Send is disabled when the text is empty or fails validateContent, called without
            // toasts. For example, "!!!" disables it and "ok!" enables it.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrEmpty() || validateContent(false).not()) {
                    binding.tvSend.setBackgroundResource(R.drawable.bg_radius4_c2)
                    binding.tvSend.setTextColor(
                        ContextCompat.getColor(
                            binding.tvSend.context,
                            R.color.c3
                        )
                    )
                    binding.tvSend.isEnabled = false
                } else {
                    binding.tvSend.setTextColor(Color.parseColor("#ffffff"))
                    binding.tvSend.setBackgroundResource(R.drawable.bg_radius4_c5)
                    binding.tvSend.isEnabled = true
                    // The warning repeats on every edit while the text stays over the limit.
                    if (editable.length > maxLength) {
                        showToastRes(R.string.App_Comment_Characters)
                    }
                }
            }
        })

        // Debounced; the check and send run on the app-wide coroutine scope rather than on a scope
        // tied to the popup.
        binding.tvSend.setOnDebouncedClick {
            AppScope.scope.launch {
                // Checks the text and the login, then sends (see send).
                SendCommentCheckCoroutine(this@CommentPopup)()
            }
        }

        // An empty replyToName means a new comment; otherwise the hint names the person being
        // replied to.
        if (replyToName.isEmpty()) {
            binding.etComment.setHint(R.string.App_Comment_Add)
        } else {
            binding.etComment.hint =
                activity.getString(R.string.App_Comment_Reply_Someone, replyToName)
        }

        // The starting state matches an empty field, because afterTextChanged has not run yet.
        binding.tvSend.isEnabled = false
        binding.tvSend.setBackgroundResource(R.drawable.bg_radius4_c2)
        binding.tvSend.setTextColor(ContextCompat.getColor(binding.tvSend.context, R.color.c3))


        // The guide hint appears only once per install: the flag is written right after the
        // animation starts.
        val hasShow = try {
            MMKV.defaultMMKV()!!.decodeBool("has_show_add_comment_guid", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (hasShow.not()) {
            binding.vGuid.alpha = 0f
            binding.tvGuid.alpha = 0f
            binding.vGuid.visibility = View.VISIBLE
            binding.tvGuid.visibility = View.VISIBLE
            // Five alpha keyframes over 4000 ms give four 1000 ms steps: fade in during 0–1000,
            // stay visible until 3000, fade out by 4000.
            hintAnimator.playTogether(
                ObjectAnimator.ofFloat(
                    binding.vGuid,
                    View.ALPHA,
                    0f,
                    1f,
                    1f,
                    1f,
                    0f
                ), ObjectAnimator.ofFloat(binding.tvGuid, View.ALPHA, 0f, 1f, 1f, 1f, 0f)
            )
            hintAnimator.duration = 4000
            hintAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The views are hidden at the end only if the popup is still showing.
                    if (isShowing) {
                        binding.vGuid.visibility = View.GONE
                        binding.tvGuid.visibility = View.GONE
                    }
                }
            })
            hintAnimator.start()
            try {
                MMKV.defaultMMKV()!!.encode("has_show_add_comment_guid", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
        isLocationShown = try {
            MMKV.defaultMMKV()!!.decodeBool("last_add_comment_is_show_location", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        updateLocationIcon()
        isAnonymous = try {
            MMKV.defaultMMKV()!!.decodeBool("last_add_comment_is_anonymous", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        updateAnonymousIcon()

        // 设置背景颜色和大小
        val backgroundColor = Color.parseColor("#80000000") // 半透明的黑色
        // The half-transparent black background dims the screen behind the popup.
        this.setBackgroundDrawable(ColorDrawable(backgroundColor)) // 设置半透明的黑色背景

        // Full-screen size lets the outer area catch taps that close the popup.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        // Focus is needed for the edit field to take keyboard input.
        this.isFocusable = true // 设置 PopupWindow 可获取焦点
        isOutsideTouchable = true

        // Registered on the application, so callbacks arrive for every activity; the handlers act
        // only on this popup's activity.
        NewsApplication.instance.registerActivityLifecycleCallbacks(this)
    }


    /**
     * Checked state shows a filled background with a tick; unchecked shows an outline, and image
     * resource 0 clears the tick.
     */
    private fun updateLocationIcon() {
        if (isLocationShown) {
            binding.ivLocation.setBackgroundResource(R.drawable.bg_radius2_c5)
            binding.ivLocation.setImageResource(R.drawable.icon_line_determine)
        } else {
            binding.ivLocation.setBackgroundResource(R.drawable.bg_r2_stroke_c3)
            binding.ivLocation.setImageResource(0)
        }
    }

    private fun updateAnonymousIcon() {
        if (isAnonymous) {
            binding.ivAnonymous.setBackgroundResource(R.drawable.bg_radius2_c5)
            binding.ivAnonymous.setImageResource(R.drawable.icon_line_determine)
        } else {
            binding.ivAnonymous.setBackgroundResource(R.drawable.bg_r2_stroke_c3)
            binding.ivAnonymous.setImageResource(0)
        }
    }

    /**
     * Switches to the main thread, closes the loading dialog, reports a Comment_Sent event with
     * objType, shows the success toast and closes the popup.
     */
    suspend fun onCommonSuccess() {
        withContext(Dispatchers.Main) {
            guidelineDialog?.dismiss()
            EventReporter.report("Comment_Sent", "ObjType", objType.toString())
            showToastRes(R.string.App_Comment_Success)
            dismiss()
        }

    }


    /**
     * Removing the layout listener first stops keyboard callbacks from scheduling a new delayed
     * dismiss. Listeners are dropped before cancel, because cancelling an AnimatorSet also fires
     * onAnimationEnd.
     */
    override fun dismiss() {
        keyboardListener.rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener.layoutListener)
        hintAnimator.removeAllListeners()
        if (hintAnimator.isRunning) {
            hintAnimator.cancel()
        }
        binding.clContent.animate()?.cancel()

        // Hides the keyboard using the edit field's window token.
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etComment.windowToken, 0)

        pendingHideTask?.let {
            binding.clContent.removeCallbacks(it)
        }
        NewsApplication.instance.unregisterActivityLifecycleCallbacks(this)
        super.dismiss()
    }


    /**
     * Returns the activity given to the constructor.
     */
    override fun getActivity(): FragmentActivity {
        return activity
    }

    /**
     * Does nothing while hidden or while the keyboard is already up. Otherwise it asks for the
     * keyboard 100 ms later on the edit field's message queue. Called before the first draw, after
     * the guidelines dialog closes and on resume.
     */
    fun refreshPosition() {
        if (isShowing && isKeyboardVisible.not()) {
            binding.etComment.postDelayed({
                showKeyboard(binding.etComment)
            }, 100)

        }
    }

    /**
     * Skips showing for a finishing or destroyed activity; any exception from showing is printed
     * instead of thrown.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        runCatching {
            if (activity.isDestroyed || activity.isFinishing) {
                return@runCatching
            }
            super.showAtLocation(parent, gravity, x, y)
            // Once the popup is on screen, the keyboard is opened just before the edit field's
            // first draw.
            OneShotPreDrawListener.add(binding.etComment, RefreshTask(binding.etComment, this))
        }.getOrElse {
            it.printStackTrace()
        }
    }

    /**
     * Trims the text first. Empty text is rejected, and so is text made only of \p{Punct}
     * characters (ASCII punctuation). For example, "  ?! " trims to "?!" and is rejected, while
     * "hi!" passes. Toasts appear only when showTopToast is true.
     */
    fun validateContent(showTopToast: Boolean): Boolean {
        val commentText = binding.etComment.text?.toString().orEmpty()
        val processedText = commentText.trim()

        if (processedText.isEmpty()) {
            if (showTopToast) showToastRes(R.string.App_Comment_empty)
        } else {
            val pattern = Pattern.compile("\\p{Punct}+")
            val matcher = pattern.matcher(processedText)
            if (!matcher.matches()) {
                return true
            }
            if (showTopToast) showToastRes(R.string.App_Comment_Correct)
        }
        return false
    }

    /**
     * Tries the public system dimension first. The fallback reads it by reflection once and caches
     * it in DisplayUtility.statusBarHeight. If both fail, the cached value is returned, which may
     * be 0.
     */
    private fun getStatusBarHeight(): Int {
        val identifier = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (identifier > 0) {
            return activity.resources.getDimensionPixelSize(identifier)
        }
        if (DisplayUtility.statusBarHeight == 0) {
            // 读取系统内部资源中的状态栏高度
            try {
                val dimenClass = Class.forName("com.android.internal.R\$dimen")
                val instance = dimenClass.newInstance()
                val resId = dimenClass.getField("status_bar_height").get(instance).toString().toInt()
                DisplayUtility.statusBarHeight = Resources.getSystem().getDimensionPixelSize(resId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return DisplayUtility.statusBarHeight
    }

    /**
     * Shows the loading dialog and sends the typed (trimmed) text, as a comment (commentId -1) or
     * as a reply. Success closes the popup; failure shows the failure dialog.
     */
    fun send() {
        // The loading dialog appears before the request starts; a commentId of -1 selects the
        // new-comment path, and any other value sends a reply.
        showAgreementDialog()
        val content = binding.etComment.text?.toString().orEmpty().trim()
        AppScope.scope.launch {
            if (commentId == -1L) AddCommentCoroutine(this@CommentPopup, content)() else addReply(content)
        }
    }

    /** The login screen opened before sending has returned, signed in or not: the text is sent now. */
    fun onPicked(result: ActivityResult) = send()

    /**
     * Shows the loading dialog on the UI thread, so it can be called from any thread.
     */
    fun postShow() {
        activity.runOnUiThread { showAgreementDialog() }
    }

    /**
     * Switches to the main thread and shows the loading dialog.
     */
    suspend fun syncAuthData() {
        withContext(Dispatchers.Main) {
            postShow()
        }
    }

    /**
     * When expanded, the field's height is the screen height minus the status bar, the tip, the
     * bottom spacer and its bottom margin. With the keyboard up, the keyboard height is also
     * subtracted and the navigation bar height added. Example: screen 2000, status 60, tip 0,
     * spacer 40, margin 20, keyboard 800, nav 100 gives 100 + 1080 = 1180; with the keyboard down
     * it gives 1880.
     */
    private fun adjustPopupHeight() {
        if (isExpanded) {
            binding.etComment.layoutParams.apply {
                height = if (isKeyboardVisible) {
                    // 键盘弹起时调整高度
                    WindowInsetsHelper.getNavigationBarHeight(activity) + (DisplayUtility.screenHeight() - getStatusBarHeight() - binding.tvTip.height - binding.spaceBottom.height - ((binding.spaceBottom.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) - keyboardHeight)
                } else {
                    // 键盘收起时撑满剩余高度
                    DisplayUtility.screenHeight() - getStatusBarHeight() - binding.tvTip.height - binding.spaceBottom.height - ((binding.spaceBottom.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                }
            }
            binding.etComment.requestLayout()
        }
        // With the keyboard up, the outer container is limited to the visible height minus the
        // status bar; otherwise it fills the parent.
        if (isKeyboardVisible) {
            (binding.clRootContent.layoutParams as? FrameLayout.LayoutParams)?.height =
                keyboardListener.visibleHeight - getStatusBarHeight()
        } else {
            (binding.clRootContent.layoutParams as? FrameLayout.LayoutParams)?.height =
                FrameLayout.LayoutParams.MATCH_PARENT
        }
        binding.clContent.requestLayout()
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Acts only for its own activity. If the guidelines were accepted in the meantime, the tip is
     * hidden, and the keyboard is reopened.
     */
    override fun onActivityResumed(activity: Activity) {
        if (this.activity == activity) {
            if (!this.activity.isFinishing && !this.activity.isDestroyed && this.activity == activity) {
                val isAgree = try {
                    MMKV.defaultMMKV()!!.decodeBool("is_agree_community_guidelines", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                if (isAgree) {
                    binding.tvTip.visibility = View.GONE
                }
            }
            refreshPosition()
        }
    }


    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    /**
     * Stops keyboard tracking and lifecycle callbacks for the destroyed activity, but does not
     * dismiss the popup.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity == activity) {
            keyboardListener.rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener.layoutListener)
            NewsApplication.instance.unregisterActivityLifecycleCallbacks(this)
        }
    }

    /**
     * Shows a single reused loading dialog; a second call while it is showing does nothing.
     */
    fun showAgreementDialog() {
        if (guidelineDialog == null) {
            guidelineDialog = LoadingDialogFragment()
        }
        if (guidelineDialog?.isShowing() == true) {
            return
        }
        guidelineDialog?.showFragment(activity.supportFragmentManager)
    }

    /**
     * Uses UserCenter.currentUser. If none is set, it parses the saved auth model from MMKV and
     * caches its user in UserCenter, and any read or parse error leaves the user null. Avatar and
     * name come from the saved third-party auth data. Without a name, the nickname is "U" plus
     * shaHash of the user id, or of an empty string when there is no user.
     */
    fun buildReplyComment(content: String): ReplyComment {
        val user: User?
        if (UserCenter.currentUser != null) {
            UserCenter.currentUser.toString()
            user = UserCenter.currentUser
        } else {
            val model = try {
                val json = try {
                    MMKV.defaultMMKV()!!.decodeString("key_auth_model")
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                GsonProvider.get().fromJson(json.orEmpty(), AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            UserCenter.currentUser = model?.user
            UserCenter.currentUser.toString()
            user = UserCenter.currentUser
        }
        val authModel = try {
            val json = try {
                MMKV.defaultMMKV()!!.decodeString("third_auth_key")
            } catch (e: Exception) {
                e.toString()
                null
            }
            GsonProvider.get().fromJson(json.orEmpty(), ThirdAuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        val avatar = authModel?.avatar.orEmpty()
        val nickName = authModel?.name
            ?: ("U" + user?.id?.toString().orEmpty().shaHash())
        val isLocationShow = if (isLocationShown) 1 else 0
        // The city is sent only when the location toggle is on and a user is known; otherwise it
        // is empty.
        val userCityShow =
            (if (isLocationShow == 0 || user == null) "" else user.userCityShow)
                .orEmpty()
        return ReplyComment(
            10000L,
            this.newsId,
            this.commentId,
            this.replyToCommentId,
            this.replyToName,
            this.replyToUserId,
            content,
            1,
            nickName,
            avatar,
            0,
            0,
            isLocationShow,
            userCityShow,
            System.currentTimeMillis(),
            0
        )
    }

    /**
     * Stores the reply text and the send time in MMKV, posts an AddReplyEvent keyed by its class
     * name when a bus exists, then finishes through onCommonSuccess on the main thread.
     */
    suspend fun postReplyEvent(value: String, comment: ReplyComment) {
        try {
            MMKV.defaultMMKV()!!.encode("last_news_add_reply_content", value)
        } catch (e: Exception) {
            e.toString()
        }
        val currentTimeMillis = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV()!!.encode("last_news_add_reply_time", currentTimeMillis)
        } catch (e: Exception) {
            e.toString()
        }
        val event = AddReplyEvent(comment)
        val bus = BusProvider.instance.get() as EventBusCore?
        if (bus != null) {
            val name = AddReplyEvent::class.java.name
            bus.channel(false).post(name, event)
        }
        onCommonSuccess()
    }

    /**
     * Focus is requested before asking the input method, so the keyboard targets the edit field;
     * errors are printed instead of thrown.
     */
    private fun showKeyboard(editText: View) {
        runCatching {
            editText.requestFocus() // 确保获取焦点
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }.getOrElse {
            it.printStackTrace()
        }
    }


}
