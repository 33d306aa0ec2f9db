/*
 * Toggles the follow state of a category tag. It reports the click, flips the shared selected flag
 * and shows a toast when the tag becomes followed. It then adds or removes tagId in the
 * preferenceCategories of the stored auth model, writes the model back to MMKV as JSON, and starts
 * a background category sync. The holder's toggle is redrawn from the flipped flag at the end,
 * whether or not an auth model was found.
 */
package adapter.holder

import android.view.View
import app.api.UserCenter
import app.scope.ScopeFactory
import db.GsonHolder
import app.settings2.PreferenceViewModel
import app.ui.base.ClickEvent
import app.util3.NewsCoroutines
import app.util3.showToastText
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class FollowToggleClickListener constructor(
    val holder: FollowTagHolder,
    val following: Boolean,
    val selected: Ref.BooleanRef,
    val tagName: String,
    val tagId: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The callback receives the constructor's following value, which does not change between
        // clicks, not the flipped flag.
        holder.clickListener(view, following, ClickEvent.DETAIL_CLICK_TAG_OTHERS)
        selected.element = !selected.element
        if (selected.element) {
            val string = holder.binding.root.context.getString(R.string.App_Followed, tagName)
            showToastText(string)
        }
        val newSelected = selected.element
        val authModel: AuthModel? = try {
            // If nothing is stored or the read throws, savedJson stays empty. Gson returns null
            // for empty input, so authModel is null and the stored-data update and sync are
            // skipped.
            var savedJson = ""
            try {
                val stored = MMKV.defaultMMKV().decodeString("key_auth_model")
                if (stored != null) {
                    savedJson = stored
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonHolder.getGson().fromJson(savedJson, AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        if (authModel != null) {
            val preferenceCategories = authModel.user.preferenceCategories
            if (preferenceCategories != null) {
                if (newSelected) {
                    preferenceCategories.add(tagId)
                } else {
                    // Integer.valueOf makes this remove the element equal to tagId rather than the
                    // element at index tagId. For example, with tagId 3 the list [3, 7] becomes
                    // [7].
                    preferenceCategories.remove(Integer.valueOf(tagId))
                }
                try {
                    MMKV.defaultMMKV()
                    val json = GsonHolder.getGson().toJson(authModel)
                    try {
                        MMKV.defaultMMKV().encode("key_auth_model", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                // The user cache is cleared only when the category list existed and was edited.
                UserCenter.clearUserCache()
            }
            // The sync is launched whenever an auth model was decoded, even if its
            // preferenceCategories was null.
            val dispatcher = Dispatchers.IO
            val scope = ScopeFactory.create(dispatcher, dispatcher, NewsCoroutines.exceptionHandler)
            scope.launch {
                PreferenceViewModel.syncCategory()
            }
        }
        holder.updateFollowState(selected.element)
    }
}
