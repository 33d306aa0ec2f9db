/*
 * Edits the signed-in user's nickname. init fills the field from UserCenter's cached user, or else
 * from the auth model saved in MMKV under key_auth_model, which it then caches. setupContent wires
 * the save button to UserInfoViewModel.updateUserInfo behind a loading dialog, caps input at 25
 * characters and opens the keyboard. The updateResult observer closes the dialog, and on success
 * writes the name to the cached user, posts RefreshUserEvent and finishes; on failure it shows the
 * error text. Both init and setupContent cast binding to ActivityModifyNickNameBinding, so they
 * rely on createBinding having returned that type.
 */
package com.telrenia.android.localnews.ui.modifynickname

import app.api.UserCenter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityModifyNickNameBinding
import app.dialog.LoadingDialogFragment
import app.eventbus.EventBus as EventBusCore
import app.eventbus.EventBusHolder as EventBusProvider
import db.GsonHolder
import kotlin.math.min
import app.userinfo.UserInfoViewModel
import app.util3.showToastRes
import app.util3.setOnDebouncedClick

class ModifyNickNameActivity : BaseBindingActivity<ViewBinding>() {

    private val viewModel by viewModels<UserInfoViewModel>()

    private val dialogHelper by lazy { LoadingDialogFragment() }

    /**
     * Checks the required views in order: et_nick_name, then tv_error_tip, then tv_save. missingId
     * always holds the view being checked, so the NullPointerException names the first one absent.
     * Only when all three exist is the binding created.
     */
    override fun createBinding(container: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_modify_nick_name, container, false)
        var missingId = R.id.et_nick_name
        val etNickName = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.et_nick_name)
        if (etNickName != null) {
            missingId = R.id.tv_error_tip
            val tvErrorTip = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_error_tip)
            if (tvErrorTip != null) {
                missingId = R.id.tv_save
                val tvSave = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_save)
                if (tvSave != null) {
                    return ActivityModifyNickNameBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init() {
        val title = getString(R.string.App_Nickname_Edit)
        setToolbarTitle(title)
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        with(binding as ActivityModifyNickNameBinding) {
            // Use the cached user, else load the saved auth model and cache its user
            val user: User? = if (UserCenter.user != null) {
                UserCenter.user
            } else {
                // Any exception while parsing makes the model null, so UserCenter.user is set to
                // null and the field is left empty.
                val model: AuthModel? = try {
                    var json = ""
                    try {
                        val saved = MMKV.defaultMMKV()!!.decodeString("key_auth_model")
                        if (saved != null) {
                            json = saved
                        }
                    } catch (e: Exception) {
                        // Unreadable storage falls back to an empty model
                    }
                    GsonHolder.get().fromJson(json, AuthModel::class.java)
                } catch (e: Exception) {
                    null
                }
                UserCenter.user = model?.user
                UserCenter.user
            }
            // Only non-empty names are filled in, and the cursor is placed after the last
            // character.
            if (user != null && user.name.isNotEmpty()) {
                etNickName.setText(user.name)
                etNickName.setSelection(etNickName.text?.length ?: 0)
            }
        }
    }

    override fun setupContent() {
        with(binding as ActivityModifyNickNameBinding) {
            tvSave.setOnDebouncedClick {
                // The guard keeps repeated taps from showing the dialog twice; the updateResult
                // observer dismisses it.
                if (!dialogHelper.isShowing()) dialogHelper.showFragment(supportFragmentManager)
                viewModel.updateUserInfo(etNickName.text.toString())
            }
            etNickName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // End offset of the text inserted by the latest edit, taken from onTextChanged and
                // read by afterTextChanged.
                private var insertEnd = 0

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    insertEnd = start + count
                }

                override fun afterTextChanged(text: Editable?) {
                    val length = text?.length ?: 0
                    // Over-long input is cut by removing the excess from the end of the newly
                    // inserted text in one pass, keeping the cursor in place and showing the toast once.
                    if (length > 25 && text != null) {
                        showToastRes(R.string.App_Nickname_Wrong)
                        // Example: 20 characters, 10 pasted at position 5 gives insertEnd 15 and
                        // length 30, so the excess is 5 and the range 10..15 is deleted, leaving
                        // 25. That deletion runs the watcher again at length 25, so no second
                        // toast appears. min guards against insertEnd being past the end.
                        val end = min(insertEnd, length)
                        text.delete(maxOf(0, end - (length - 25)), end)
                    }
                }
            })

            // Focus the field and show the keyboard once it is first drawn
            etNickName.doOnPreDraw {
                etNickName.post {
                    etNickName.requestFocus()
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(etNickName, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }

        // The result is a triple: first is the success flag, second is what is shown in
        // tv_error_tip on failure, third is the saved name.
        viewModel.updateResult.observe(this, Observer {
            if (dialogHelper.isShowing()) dialogHelper.dismiss()
            if (it.first) {
                val name = it.third
                // With no current user, nothing is written locally, but the event is still posted
                // and the screen still finishes.
                UserCenter.getCurrentUser()?.also { user ->
                    user.name = name
                    UserCenter.updateUser(user)
                }
                val event = RefreshUserEvent()
                // If no bus is available, no refresh event is sent, yet the screen still closes.
                val eventBus = EventBusProvider.get() as EventBusCore?
                if (eventBus != null) {
                    eventBus.channel(false).post(RefreshUserEvent::class.java.name, event)
                }
                finish()
            } else {
                (binding as ActivityModifyNickNameBinding).tvErrorTip.setText(it.second)
            }
        })
    }

    companion object
}
