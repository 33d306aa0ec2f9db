package app.dialog

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.databinding.DialogShareImageBinding
import java.io.File

/**
 * Hides the share dialog's loading view, shows its image view and has Glide load dstUri into it.
 * It does nothing when the dialog's binding is null.
 */
suspend fun setShareImageCoroutine(context: ShareImageDialog, dstFile: File, dstUri: Uri) {
    val binding = context.binding as DialogShareImageBinding?
    if (binding != null) {
        dstFile.absoluteFile.path
        binding.loading.visibility = View.GONE
        binding.ivShareImage.isVisible = true
        GlideApp.with(context.requireActivity())
            .load(dstUri)
            .into(binding.ivShareImage)
    }
}
