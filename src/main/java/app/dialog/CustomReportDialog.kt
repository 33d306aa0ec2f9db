/*
 * Shows a dialog where the user types a free-text report. The keyboard is raised and the back key
 * is swallowed. The text is sent through one of two submit actions, picked by the origin string
 * that show stores in from. initData, initListeners and prepareUi set up the input field, the two
 * buttons and the keyboard insets on the binding that createBinding inflates. Each button logs an
 * event, hides the keyboard and dismisses the dialog. Submit also starts its action in a coroutine
 * that is not tied to the dialog's lifecycle.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.base.BaseDialogFragment
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.CustomReportBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomReportDialog : BaseDialogFragment<CustomReportBinding>() {

    /**
     * Length at which beforeTextChanged shows the input-limit toast.
     */
    private val maxInputLength = 500
    /**
     * Set by show; "ai" selects the AI-summary events and the typed submit action, and any other
     * value selects the other events and the other action.
     */
    private var from = ""
    /**
     * Stays at DEFAULT_FLAG, zero, until show assigns it.
     */
    var sourceId: Long = DEFAULT_FLAG
    private val logTag = "CustomReportDialogFragment"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Returning true for the back key consumes it, so pressing back does not dismiss the
        // dialog.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        val window = dialog.window
        window?.let {//适配不同sdk做窗口模式的设置
            // On API 30 and up the window draws behind the system bars and prepareUi pads the root
            // by the IME inset; older versions rely on adjust-resize to keep the field above the
            // keyboard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                it.setDecorFitsSystemWindows(false)
            } else {
                it.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            }
        }
        return dialog
    }

    override fun createBinding(): CustomReportBinding {
        // Inflated with a null parent, so inflate applies no layout params from a parent to the
        // root.
        return LayoutInflater.from(context).inflate(R.layout.dialog_news_custom_report, null, false).run {
            CustomReportBinding.bind(this)
        }
    }

    override fun initData() {
        binding?.run {
            // Errors while focusing or showing the keyboard are only printed, so the watcher below
            // is still attached.
            try {
                // Submit starts disabled; afterTextChanged enables it once the field has text.
                actionSubmit.isEnabled = false
                content.requestFocus()
                val inputMethodManager =
                    root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(content, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            content.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                    // Fires when both the replaced span and the new text end exactly at
                    // maxInputLength, e.g. start 499, count 1 and after 1 give 500 and 500, so the
                    // limit toast shows.
                    if (start + after == maxInputLength && count + start == maxInputLength) {
                        getString(R.string.App_Report_Input_Limit).showToastText()
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Any non-empty text, even only spaces, enables submit; an empty field
                    // disables it.
                    actionSubmit.isEnabled = !TextUtils.isEmpty(content.text.toString())
                }
            })

            // Clear the input after a short delay
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
                // destroyed before the wait ends; clearing the field runs afterTextChanged and
                // leaves submit disabled.
                delay(100)
                withContext(Dispatchers.Main) {
                    content.setText("")
                }
            }
        }
    }

    override fun initListeners() {
        binding?.run {
            actionCancel.setOnDebouncedClick {
                // The event name depends on from; the non-ai event also carries from as its From
                // value.
                if ("ai" == from) {
                    UpEventUtils.logEvent2("AI_Summary_Report_Custom_Cancel_Click")
                } else {
                    UpEventUtils.logSubBehavior(
                        "Sum_NoneInterested_OthersInputDialog_Cancel_Click",
                        "From", from
                    )
                }

                try {
                    // hideKeyboard needs the dialog window's focused view, so it runs before
                    // dismiss.
                    hideKeyboard(this@CustomReportDialog)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    e.message
                }
                dismiss()
            }
            actionSubmit.setOnDebouncedClick {
                if ("ai" == from) {
                    UpEventUtils.logEvent2("AI_Summary_Report_Custom_Confirm_Click")
                    // A new scope rather than lifecycleScope, so the submit keeps running after
                    // the dismiss below; uncaught failures go to NewsCoroutines.exceptionHandler.
                    CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
                        ReportTypedSubmitAction(this@CustomReportDialog, this@run).submit()
                    }
                    try {
                        hideKeyboard(this@CustomReportDialog)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        e.message
                    }
                    dismiss()
                } else {
                    UpEventUtils.logSubBehavior(
                        "Sum_NoneInterested_OthersInputDialog_Confirm_Click",
                        "From", from
                    )
                    // Same detached scope as the ai branch, but with the untyped submit action.
                    CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
                        ReportSubmitAction(this@CustomReportDialog, this@run).submit()
                    }
                    try {
                        hideKeyboard(this@CustomReportDialog)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        e.message
                    }
                    dismiss()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the setDecorFitsSystemWindows(false) made in onCreateDialog on the same API
        // levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(true)
        }
    }

    override fun prepareUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding?.run {
                // Pads the bottom of the root by the keyboard height so the content sits above it,
                // and returns the same insets.
                root.setOnApplyWindowInsetsListener { v, insets ->
                    val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                    v.setPadding(0, 0, 0, imeInsets.bottom)
                    insets
                }
            }
        }
    }

    /**
     * Hides the soft keyboard if the dialog window has a focused view.
     */
    private fun hideKeyboard(fragment: CustomReportDialog?) {
        // Does nothing if the fragment, its dialog, the window or the focused view is null, or if
        // the service is not an InputMethodManager.
        fragment?.dialog?.window?.currentFocus?.let { view ->
            (fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun show(fragmentManager: FragmentManager, from: String, sourceId: Long) {
        // The show event is logged with the parameter, and from and sourceId are stored after
        // showFragment; the button listeners read from when clicked.
        showFragment(fragmentManager)
        if ("ai" == from) {
            UpEventUtils.logEvent2("AI_Summary_Report_Custom_Show")
        } else {
            UpEventUtils.logSubBehavior(
                "Sum_NoneInterested_OthersInputDialog_Show",
                "From", from
            )
        }
        this.from = from
        this.sourceId = sourceId
    }

    companion object {
        private const val DEFAULT_FLAG = 0x0L
    }
}
