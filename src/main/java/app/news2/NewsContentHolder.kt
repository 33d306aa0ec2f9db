/*
 * Binds a discussion or post item into a paragraph row: publish time, author, avatar, image grid
 * and body text. bindNews picks a branch by objType and stores the body in currentContent. It then
 * calls updateContentText, which applies the text size and shows that stored body, so a later size
 * change can call it alone without a full rebind. Post images are bound on a later pass of the
 * view's message queue, and that bind is dropped if the holder was bound again in between.
 */
package app.news2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.PostDiscussParagraphBinding
import app.ui.base.ClickEvent
import app.util3.setTextSizeAndSpacing
import app.util3.setupTextCopyMenu
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.tencent.mmkv.MMKV

class NewsContentHolder(activity: FragmentActivity, binding: PostDiscussParagraphBinding, clickListener: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    private val mClickListener = clickListener

    private val mBinding = binding

    private val mActivity = activity

    @JvmField
    val activity: FragmentActivity = activity

    /**
     * Kept between binds and read by updateContentText; a bind whose objType matches neither
     * branch, or whose content is null, leaves the previous value here.
     */
    private var currentContent: String = ""

    /**
     * Counts binds so a deferred image bind can tell it is stale; e.g. bind 3 posts its images,
     * bind 4 runs before the post, and the posted block sees 3 ≠ 4 and skips.
     */
    private var bindGeneration: Int = 0

    fun bindNews(news: News, textSize: Int, isWifi: Boolean) {
        bindGeneration++
        mBinding.newsContent.setupTextCopyMenu(news)

        if (news.objType == ObjTypeEnum.Discuss.type) {
            val realContent = news.realElectionContent
            realContent?.let {
                currentContent = it.content
                mBinding.newTime.text = realContent.getPublish(mActivity)
                mBinding.sourceName.text = realContent.author
                mBinding.avatarView.setData(news, null, null)
                // Discussion items always get empty image lists, so the grid shows no pictures
                // left over from a recycled row.
                mBinding.coverContent.bindImages(ArrayList<String>(), ArrayList<String>(), clickCallback = mClickListener)
            }
        } else if (news.objType == ObjTypeEnum.Post.type) {
            val realContent = news.realPostContent
            realContent?.let {
                currentContent = it.content
                mBinding.newTime.text = realContent.getPublish(mActivity)
                mBinding.sourceName.text = realContent.author

                mBinding.avatarView.setData(news, null, null)

                var browserMode: Int
                try {
                    // Any exception while reading the stored mode falls back to DEFAULT_FLAG,
                    // which is 0 and so never takes the no-image branch.
                    browserMode = MMKV.defaultMMKV().decodeInt("browser_mode_key_jp", DEFAULT_FLAG)
                } catch (e: Exception) {
                    e.toString()
                    browserMode = DEFAULT_FLAG
                }

                // Browser mode 2 shows no post images unless the flag is set
                if (!isWifi && browserMode == 2) {
                    mBinding.coverContent.bindImages(ArrayList<String>(), ArrayList<String>(), clickCallback = mClickListener)
                } else {
                    // Both lists are mapped from the same imgList, so the large and thumbnail URLs
                    // share each index.
                    val images = it.imgList.map { it.bigUrl }
                    val thumbImages = it.imgList.map { it.thumbUrl }
                    mBinding.coverContent.visibility = View.VISIBLE

                    // Captures this bind's generation for the deferred block to compare against.
                    val generation = bindGeneration
                    mBinding.coverContent.post {
                        if (generation == bindGeneration) {
                            mBinding.coverContent.bindImages(images, thumbImages, clickCallback = mClickListener)
                        }
                    }
                }
            }
        }

        // Runs for every objType, so text size is always reapplied even when no branch matched.
        updateContentText(textSize)
        mBinding.root.setOnTouchListener(HeaderFocusTouchListener(this))
    }

    fun updateContentText(textSize: Int) {
        mBinding.newsContent.setTextSizeAndSpacing(textSize, 17, 3)
        mBinding.newsContent.text = currentContent
    }
}
