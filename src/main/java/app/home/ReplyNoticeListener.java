/*
 * Saves the reply notification switch: each toggle sets the current user's reply notice flag to 1
 * when checked or 0 otherwise, stores it through UserCenter and marks the NoticeSettingActivity as
 * changed.
 */
package app.home;

import android.widget.CompoundButton;

import com.telrenia.android.localnews.network.rsp.User;
import com.telrenia.android.localnews.ui.home.NoticeSettingActivity;

import app.api.UserCenter;
import kotlin.jvm.internal.Intrinsics;

public final class ReplyNoticeListener implements CompoundButton.OnCheckedChangeListener {
    public final NoticeSettingActivity activity;

    public ReplyNoticeListener(NoticeSettingActivity noticeSettingActivity) {
        this.activity = noticeSettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NoticeSettingActivity activity2 = this.activity;
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        User user = UserCenter.getCurrentUser();
        if (user != null) {
            user.setReplyNotice(isChecked ? 1 : 0);
            UserCenter.updateUser(user);
        }
        // This runs even when no user is signed in, so every toggle marks the settings as changed.
        activity2.setSettingsChanged(true);
    }
}
