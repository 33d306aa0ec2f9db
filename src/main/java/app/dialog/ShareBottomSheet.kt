/*
 * Shows a bottom sheet that previews one news item and lists share targets, then reports the
 * tapped target to the caller. The caller sets news, the show flags, shareItemListener and
 * dismissCallback before the view is created, because onViewCreated reads them only once.
 * onViewCreated fills the preview, hides optional rows, reads the last used target from the MMKV
 * key "last_share_item_name" and moves it into the itemLastShare slot. Every tap goes through
 * onShareItemSelected, which writes that same key for remembered targets before calling the
 * listener, so the next sheet opened shows the new choice.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.telrenia.android.localnews.kr.databinding.DialogShareBinding
import app.share2.ShareItem
import com.telrenia.android.localnews.GlideApp
import app.util3.setOnDebouncedClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.tencent.mmkv.MMKV

/**
 * Holds its inputs in public mutable fields rather than fragment arguments, so they are not
 * restored if the fragment is recreated by the system.
 */
class ShareBottomSheet : BottomSheetDialogFragment() {
    var binding: DialogShareBinding? = null
    var news: News? = null
    /**
     * The five show flags control the optional rows and decide whether a remembered optional
     * target may fill the last share slot.
     */
    var showLine = false
    var showReddit = false
    var showWhatsapp = false
    var showTelegram = false
    var showNextDoor = false
    /**
     * Gets every tapped target, including copy link, share image and more; the sheet does not
     * dismiss itself after a tap.
     */
    var shareItemListener: ((ShareItem) -> Unit)? = null

    // Items that are remembered as the last used share target
    val shareItems = listOf(
        ShareItem.ITEM_FACEBOOK,
        ShareItem.ITEM_TWITTER,
        ShareItem.ITEM_FACEBOOK_GROUPS,
        ShareItem.ITEM_NEXT_DOOR,
        ShareItem.ITEM_REDDIT,
        ShareItem.ITEM_STORIES,
        ShareItem.ITEM_EMAIL,
        ShareItem.ITEM_TEXT_MESSAGE,
        ShareItem.ITEM_WHATSAPP,
        ShareItem.ITEM_TELEGRAM,
        ShareItem.ITEM_FACEBOOK_MESSENGER,
        ShareItem.ITEM_INSTAGRAM,
        ShareItem.ITEM_LINE
    )

    /**
     * Runs after the base dismissal, both for the close button and for any other way the sheet is
     * dismissed.
     */
    var dismissCallback: (() -> Unit)? =null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates with a LayoutInflater built from the fragment context, not the inflater passed
        // in, and without attaching to the container.
        binding = DialogShareBinding.inflate(
            LayoutInflater.from(context), container, false
        )
        return binding?.root
    }



    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // With no news set, the preview views keep whatever the layout defines, while the rows
            // and handlers below are still set up.
            news?.let { news ->
                val coverUrl = news.getFirstImg()
                val loadingRes: Int
                val placeHolderRes: Int
                val sourceName: String
                val sourceDesc: String

                // Picks texts and images by object type; for example a Discuss item shows its
                // election author and content with the small election image on load error, while
                // an ordinary article shows media name and title with the same drawable as
                // placeholder and error image.
                if (news.objType == ObjTypeEnum.Discuss.type) {
                    placeHolderRes = R.drawable.big_news_loading
                    loadingRes = R.drawable.small_election_share
                    // Missing election or post content gives empty texts rather than null.
                    sourceName = news.realElectionContent?.author ?: ""
                    sourceDesc = news.realElectionContent?.content ?: ""
                } else if (news.objType == ObjTypeEnum.Post.type) {
                    placeHolderRes = R.drawable.big_news_loading
                    loadingRes = R.drawable.small_news_user_content
                    sourceName = news.realPostContent?.author ?: ""
                    sourceDesc = news.realPostContent?.content ?: ""
                } else {
                    placeHolderRes = R.drawable.big_news_loading
                    loadingRes = placeHolderRes
                    sourceName = news.mediaName
                    sourceDesc = news.title
                }

                GlideApp.with(ivNewsCover).load(coverUrl).placeholder(placeHolderRes)
                    .error(loadingRes).into(ivNewsCover)
                ivNewsSource.setData(news, null)
                tvNewsSource.text = sourceName
                tvNewsTitle.text = sourceDesc
            }

            // Applied before the last share logic, which may then hide one of these rows again.
            itemLine.isVisible = showLine
            itemReddit.isVisible = showReddit
            itemWhatsapp.isVisible = showWhatsapp
            itemTelegram.isVisible = showTelegram
            itemNextDoor.isVisible = showNextDoor

            // A missing key or a failed read both give an empty string.
            val shareItemStr = try {
                MMKV.defaultMMKV().decodeString("last_share_item_name") ?: ""
            }catch (e:Exception){
                e.toString()
                ""
            }

            // A stored name such as "ITEM_REDDIT" maps back to ITEM_REDDIT; an empty or unknown
            // name makes valueOf throw, which becomes null here and hides the slot.
            val lastShareItem = kotlin.runCatching { ShareItem.valueOf(shareItemStr) }.getOrNull()

            if (lastShareItem == null) {
                itemLastShare.isVisible = false
            } else {
                itemLastShare.apply {
                    isVisible = true
                    // For each recognised target the matching row is passed to setInfo and then
                    // hidden so it does not appear twice.
                    when (lastShareItem) {
                        ShareItem.ITEM_LINE -> {
                            // A remembered optional target whose flag is off hides the slot
                            // instead, while its row stays hidden by the flag.
                            if (showLine) {
                                setInfo(itemLine).apply {
                                    itemLine.visibility = View.GONE
                                }
                            } else {
                                itemLastShare.visibility = View.GONE
                            }
                        }
                        ShareItem.ITEM_REDDIT -> {
                            if (showReddit) {
                                setInfo(itemReddit).apply {
                                    itemReddit.visibility = View.GONE
                                }
                            } else {
                                itemLastShare.visibility = View.GONE
                            }

                        }
                        ShareItem.ITEM_WHATSAPP -> {
                            if (showWhatsapp) {
                                setInfo(itemWhatsapp).apply {
                                    itemWhatsapp.visibility = View.GONE
                                }
                            } else {
                                itemLastShare.visibility = View.GONE
                            }

                        }
                        ShareItem.ITEM_TELEGRAM -> {
                            if (showTelegram) {
                                setInfo(itemTelegram).apply {
                                    itemTelegram.visibility = View.GONE
                                }
                            } else {
                                itemLastShare.visibility = View.GONE
                            }

                        }

                        ShareItem.ITEM_NEXT_DOOR -> {
                            if (showNextDoor) {
                                setInfo(itemNextDoor).apply {
                                    itemNextDoor.visibility = View.GONE
                                }
                            } else {
                                itemLastShare.visibility = View.GONE
                            }

                        }
                        // These targets have no show flag, so a remembered one always fills the
                        // slot.
                        ShareItem.ITEM_FACEBOOK -> setInfo(itemFacebook).apply {
                            itemFacebook.visibility = View.GONE
                        }
                        ShareItem.ITEM_TWITTER -> setInfo(itemTwitter).apply {
                            itemTwitter.visibility = View.GONE
                        }
                        ShareItem.ITEM_FACEBOOK_GROUPS -> setInfo(itemFacebookGroups).apply {
                            itemFacebookGroups.visibility = View.GONE
                        }
                        ShareItem.ITEM_STORIES -> setInfo(itemStories).apply {
                            // For stories the card holding the row is hidden, not the row itself.
                            cardStories.visibility = View.GONE
                        }
                        ShareItem.ITEM_EMAIL -> setInfo(itemEmail).apply {
                            itemEmail.visibility = View.GONE
                        }
                        ShareItem.ITEM_TEXT_MESSAGE -> setInfo(itemTextMessage).apply {
                            itemTextMessage.visibility = View.GONE
                        }
                        ShareItem.ITEM_FACEBOOK_MESSENGER -> {
                            setInfo(itemFacebookMessenger).apply {
                                itemFacebookMessenger.visibility = View.GONE
                            }
                            // Choosing Messenger also sets shareIsShowLine to false on the text
                            // message row and refreshes it.
                            itemTextMessage.apply {
                                shareIsShowLine = false
                                updateContent()
                            }
                        }
                        ShareItem.ITEM_INSTAGRAM -> {
                            setInfo(itemInstagram).apply {
                                itemInstagram.visibility = View.GONE
                            }
                            // Choosing Instagram does the same to the Facebook groups row.
                            itemFacebookGroups.apply {
                                shareIsShowLine = false
                                updateContent()
                            }
                        }
                        else -> itemLastShare.visibility = View.GONE
                    }
                    // Runs after every branch, including those that hid the slot.
                    shareIsShowLine = true
                    updateContent()

                    // Tapping the slot reports the remembered target, which also stores it again.
                    setOnDebouncedClick {
                        onShareItemSelected(lastShareItem)
                    }

                }

            }

            // Dismissing here leads to onDismiss, which runs dismissCallback.
            actionClose.setOnDebouncedClick {
                dismiss()
            }
            // Each row reports its own target; hidden rows also get a handler, but it cannot be
            // tapped while they are gone.
            itemCopyLink.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_COPY_LINK)
            }
            itemLine.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_LINE)
            }
            itemFacebook.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_FACEBOOK)
            }
            itemTwitter.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_TWITTER)
            }
            itemFacebookGroups.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_FACEBOOK_GROUPS)
            }

            itemNextDoor.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_NEXT_DOOR)
            }
            itemReddit.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_REDDIT)
            }
            itemStories.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_STORIES)
            }
            itemEmail.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_EMAIL)
            }
            itemTextMessage.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_TEXT_MESSAGE)
            }
            itemWhatsapp.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_WHATSAPP)
            }
            itemTelegram.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_TELEGRAM)
            }
            itemFacebookMessenger.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_FACEBOOK_MESSENGER)
            }
            itemInstagram.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_INSTAGRAM)
            }
            itemShareImage.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_SHARE_IMAGE)
            }
            itemMore.setOnDebouncedClick {
                onShareItemSelected(ShareItem.ITEM_MORE)
            }
        }

    }

    /**
     * Stores the target only when it is in shareItems; for example ITEM_COPY_LINK,
     * ITEM_SHARE_IMAGE and ITEM_MORE are reported but leave the stored last target unchanged.
     */
    private fun onShareItemSelected(item: ShareItem) {

        if (shareItems.contains(item)){
            // A failed write is swallowed, so the listener below is still called.
            try {
                MMKV.defaultMMKV().encode("last_share_item_name", item.name)
            }catch (e:Exception){
                e.toString()
            }
        }
        // Called after storing, so the stored value is already updated when the listener runs;
        // with no listener the tap only updates the stored value.
        shareItemListener?.invoke(item)

    }


}
