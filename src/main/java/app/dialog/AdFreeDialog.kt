/*
 * Shows a dialog that offers ad-free time in return for watching a rewarded ad. Every event it
 * logs carries fromPage as the "From" parameter. The OK button passes AdHelper an
 * AdFreeRewardListener and an AdFreeToggleAction that share one BooleanRef: the toggle action
 * writes the reward outcome into it, and the listener reads it when the ad closes. If the ad
 * cannot be shown, a no-ad toast appears instead. Both buttons dismiss the dialog after they act.
 */
package app.dialog

import app.ads3.AdHelper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.kr.databinding.DialogAdFreeBinding
import kotlin.jvm.internal.Ref
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import app.util.ToastUtil as ToastHelper

class AdFreeDialog : BaseDialogFragment<ViewBinding>() {

    /**
     * Must be set before the buttons are tapped to tag events and the ad request with the right
     * source; otherwise it stays "Home".
     */
    public var fromPage: String = "Home"

    override fun createBinding(): ViewBinding {
        // Inflated with no parent, so the view is attached to nothing here.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_free, null, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.bg_card
        if (ViewBindings.findChildViewById<CardView>(view, R.id.bg_card) != null) {
            missingId = R.id.btn_cancle
            val btnCancle = ViewBindings.findChildViewById<TextView>(view, R.id.btn_cancle)
            if (btnCancle != null) {
                missingId = R.id.btn_ok
                val btnOk = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.btn_ok)
                if (btnOk != null) {
                    missingId = R.id.tv_desc
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_desc) != null) {
                        missingId = R.id.tv_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                            return DialogAdFreeBinding.bind(view)
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form, which makes the
        // error message readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        UpEventUtils.logSubBehavior("NoAD_Dialoge_Show","From",fromPage)
    }

    /**
     * If the binding is null, the safe calls skip everything and neither button gets a listener.
     */
    override fun initListeners() {
        (binding as DialogAdFreeBinding?)?.btnOk?.let { btnOk ->
            setOnDebouncedClick(btnOk) {
                UpEventUtils.logSubBehavior("NoAD_Dialoge_Watch_Click","From",fromPage)
                // If the fragment is no longer attached to an activity, no ad is requested and no
                // toast is shown, but the dialog is still dismissed below.
                activity?.let { currentActivity ->

                    val adResult = Ref.BooleanRef()
                    val showAd = AdHelper.showRewardedAd(
                        currentActivity,
                        fromPage,
                        AdFreeRewardListener(adResult), AdFreeToggleAction(adResult)
                    )
                    // A false return means no ad was shown, so neither callback can report a
                    // reward.
                    if (!showAd) {
                        ToastHelper.showToast(
                            NewsApplication.INSTANCE, R.string.App_NoAdToast, "NewsApplication.INSTANCE\u2026g(R.string.App_NoAdToast)"
                        )
                    }
                }
                // Runs right after the request, whatever its outcome. The two callbacks use only
                // the shared flag and application-level objects, not this dialog.
                dismissDialog(false, false)
            }
        }

        (binding as DialogAdFreeBinding?)?.btnCancle?.let { btnCancle ->
            setOnDebouncedClick(btnCancle) {
                UpEventUtils.logSubBehavior("NoAD_Dialoge_Later_Click","From",fromPage)
                dismissDialog(false, false)
            }
        }
    }
}
