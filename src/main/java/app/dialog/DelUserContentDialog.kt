/*
 * Dialog offering to delete the item identified by postId, with its label and confirmation texts
 * chosen by whether objType matches ObjTypeEnum.Post. Tapping the root area dismisses it. Tapping
 * the delete row opens a CommonTitleBtnDialog whose OK action is a RateDialogLaunchAction and
 * whose cancel action is a DismissAction, both holding this dialog. viewModel supplies a
 * LoadingDialogFragment that DelUserContentTask shows and dismisses around its request.
 */
package app.dialog

import android.view.LayoutInflater
import app.base.BaseDialogFragment
import com.telrenia.android.localnews.kr.databinding.DialogDeleteCommentBinding
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ObjTypeEnum

class DelUserContentDialog(
    val postId: Long,
    val objType: Int,
) : BaseDialogFragment<DialogDeleteCommentBinding>() {

    /**
     * Created on the first access of value and reused afterwards, so show and dismiss calls reach
     * the same loading dialog.
     */
    val viewModel = lazy(ModelFactory)

    init {
        NewsDb.getInstance(NewsApplication.appHelper.getContext())
    }

    override fun createBinding() = DialogDeleteCommentBinding.inflate(LayoutInflater.from(context))

    override fun initData() {
    }

    override fun initListeners() {
        // Without a binding, no listeners are attached.
        val binding = binding ?: return
        binding.clRootContent.setOnDebouncedClick {
            dismiss()
        }
        if (objType == ObjTypeEnum.Post.type) binding.tvDelete.setText(
            R.string.App_Comment_delete1) else binding.tvDelete.setText(
            R.string.App_Post_22)

        binding.llDel.setOnDebouncedClick {
            // These defaults apply to every objType other than Post.
            var value = R.string.App_Post_22
            var value1 = R.string.App_Comment_Suredelete
            if (objType == ObjTypeEnum.Post.type) {
                value = R.string.App_Comment_delete1
                value1 = R.string.App_Comment_Suredelete1
            }

            CommonTitleBtnDialog(
                value,
                value1,
                onOkClick = RateDialogLaunchAction(this@DelUserContentDialog),
                onCancelClick = DismissAction(this@DelUserContentDialog)
            ).showFragment(parentFragmentManager)
        }
    }

    object ModelFactory : () -> LoadingDialogFragment {
        override fun invoke() = LoadingDialogFragment()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
