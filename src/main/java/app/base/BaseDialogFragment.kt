/*
 * Base for view-binding dialog fragments. onCreateView builds the binding through createBinding
 * and then prepareUi. onViewCreated then runs initData before initListeners, and onDestroyView
 * drops the binding, so it is null outside the view lifecycle. Dialogs use the DialogTheme style,
 * are cancelable and close on an outside touch, and dismissing one also dismisses any extraDialog
 * attached to it.
 */
package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragment<T : ViewBinding?> : DialogFragment() {
    var binding: T? = null
    /**
     * Another dismissible that is closed together with this dialog in onDismiss.
     */
    var extraDialog: Dismissible? = null
    var cancelFlag = false
    var shown = false
    abstract fun createBinding(): T
    abstract fun initData()
    abstract fun initListeners()
    open fun prepareUi() {}
    open fun showFragment(fragmentManager: FragmentManager) {
        // The class name serves as the tag, so two instances of one class share a tag.
        show(fragmentManager, this.javaClass.toString())
    }

    // The two flags follow DialogFragment's own dismiss: whether state loss is allowed, and
    // whether it comes from saving state (which needs no extra work here).
    fun dismissDialog(allowStateLoss: Boolean = false, fromSaveState: Boolean = false) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onCreateDialog = super.onCreateDialog(savedInstanceState)
        // Both the back press and a touch outside the dialog cancel it.
        onCreateDialog.setCanceledOnTouchOutside(true)
        onCreateDialog.setCancelable(true)
        return onCreateDialog
    }

    override fun show(fragmentManager: FragmentManager, str: String?) {
        // Any exception in the transaction is caught and dropped, so a failed show does nothing
        // visible.
        try {
            val backStackRecord = fragmentManager.beginTransaction()
            // The removal is applied at once and does not throw when state is already saved.
            backStackRecord.remove(this).commitNowAllowingStateLoss()
            backStackRecord.add(this, str)
            backStackRecord.commitAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleRes.DialogTheme)
    }

    final override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = createBinding()
        // prepareUi runs after the binding exists but before the view is attached, so it may touch
        // binding views.
        prepareUi()
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding stops holding the destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        extraDialog?.dismiss()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initData()
        initListeners()
    }
}
