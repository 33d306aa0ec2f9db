/*
 * A bottom-sheet dialog fragment offers targets for sharing an image: save, message, Facebook,
 * Messenger, Twitter, Telegram and more. Each choice is reported to onItemSelected as a ShareItem.
 * onCreateView inflates the layout, checks every required child, binds it, and installs
 * BottomSheetShowListener so the sheet opens expanded. onStart then stretches the sheet container
 * to full height, and onViewCreated wires the click handlers, hiding the save option below Android
 * 10 (API 29).
 */
package app.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.telrenia.android.localnews.kr.databinding.DialogShareImageBinding
import app.share2.ShareItem
import app.util3.setOnDebouncedClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.widget.ShareItemToImageView

class ShareImageDialog : BottomSheetDialogFragment() {

    /**
     * Null until onCreateView binds the layout. The click wiring in onViewCreated relies on it
     * being set by then.
     */
    var binding: DialogShareImageBinding? = null

    /**
     * This theme is passed to the BottomSheetDialog that the fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_to, container, false)
        // Look up the required child views; the first missing one is reported by its id
        var id = R.id.action_close
        val actionClose = ViewBindings.findChildViewById<CardView>(view, id)
        if (actionClose != null) {
            // The layout root must be a ConstraintLayout or this cast throws, and that root is
            // what gets bound.
            val root = view as ConstraintLayout
            id = R.id.item_image_facebook
            val itemImageFacebook = ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
            if (itemImageFacebook != null) {
                id = R.id.item_image_message
                val itemImageMessage = ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
                if (itemImageMessage != null) {
                    id = R.id.item_image_messenger
                    val itemImageMessenger = ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
                    if (itemImageMessenger != null) {
                        id = R.id.item_image_more
                        val itemImageMore = ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
                        if (itemImageMore != null) {
                            id = R.id.item_image_save
                            val itemImageSave = ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
                            if (itemImageSave != null) {
                                id = R.id.item_image_telegram
                                val itemImageTelegram = ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
                                if (itemImageTelegram != null) {
                                    id = R.id.item_image_twitter
                                    val itemImageTwitter =
                                        ViewBindings.findChildViewById<ShareItemToImageView>(view, id)
                                    if (itemImageTwitter != null) {
                                        id = R.id.iv_share_image
                                        val ivShareImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                        if (ivShareImage != null) {
                                            id = R.id.ll_bottom
                                            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                                id = R.id.loading
                                                val loading = ViewBindings.findChildViewById<ProgressBar>(view, id)
                                                if (loading != null) {
                                                    binding = DialogShareImageBinding.bind(root)
                                                    // A DialogFragment creates its dialog before
                                                    // onCreateView, so dialog is normally present here.
                                                    // The listener runs on each show and expands the
                                                    // sheet.
                                                    dialog?.setOnShowListener(BottomSheetShowListener)
                                                    return binding?.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails. id holds the last id tried, for example
        // item_image_twitter if that view is the first missing one.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. The cast throws if the dialog is not a BottomSheetDialog, and a
        // missing container is skipped.
        val view = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        // MATCH_PARENT makes the sheet container fill the dialog window's height, together with
        // the expanded state set on show.
        view?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            this?.actionClose?.setOnDebouncedClick {
                dismiss()
            }
            // Saving is offered only on API 29 and above. On older versions the item is hidden and
            // gets no listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this?.itemImageSave?.isVisible = true
                this?.itemImageSave?.setOnDebouncedClick {
                    onItemSelected?.invoke(ShareItem.ITEM_IMAGE_SAVE)
                }
            } else {
                this?.itemImageSave?.isVisible = false
            }
            // Each remaining item maps to one ShareItem constant. These clicks do not dismiss the
            // dialog, and nothing happens while onItemSelected is unset.
            this?.itemImageMessage?.setOnDebouncedClick {
                onItemSelected?.invoke(ShareItem.ITEM_IMAGE_MESSAGE)
            }
            this?.itemImageFacebook?.setOnDebouncedClick {
                onItemSelected?.invoke(ShareItem.ITEM_IMAGE_FACEBOOK)
            }
            this?.itemImageMessenger?.setOnDebouncedClick {
                onItemSelected?.invoke(ShareItem.ITEM_IMAGE_FACEBOOK_MESSENGER)
            }
            this?.itemImageTwitter?.setOnDebouncedClick {
                onItemSelected?.invoke(ShareItem.ITEM_IMAGE_TWITTER)
            }
            this?.itemImageTelegram?.setOnDebouncedClick {
                onItemSelected?.invoke(ShareItem.ITEM_IMAGE_TELEGRAM)
            }
            this?.itemImageMore?.setOnDebouncedClick {
                onItemSelected?.invoke(ShareItem.ITEM_IMAGE_MORE)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Set by the caller to receive the chosen target, and invoked once per item click.
     */
    var onItemSelected: ((item: ShareItem) -> Unit)? = null
}
