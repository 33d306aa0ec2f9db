/*
 * Handles two unrelated switches chosen by kind. Kind 0 runs in NoticeSettingActivity: it stores
 * the referral notice flag on the current user as 1 or 0, saves it through UserCenter and marks
 * the settings changed. Any other kind runs in PermissionManagerActivity and controls full-screen
 * notices: turning the switch on writes true under "switch_full_screen_notice" in the default MMKV
 * store, while turning it off writes nothing and shows a confirmation dialog whose buttons decide
 * what happens next.
 */
package app.home;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;

import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.network.rsp.User;
import com.telrenia.android.localnews.ui.home.NoticeSettingActivity;
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity;
import com.tencent.mmkv.MMKV;

import app.api.UserCenter;
import app.push.ClickHandler;
import app.dialog.CommonDialog;
import app.dialog.DialogClickListener;
import app.ui.base.BaseBindingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NoticeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseBindingActivity host;

    public NoticeToggleListener(BaseBindingActivity baseNoticeActivity, int kind) {
        this.kind = kind;
        this.host = baseNoticeActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // host is cast to the activity type that matches kind, so passing the wrong activity
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                NoticeSettingActivity activity = (NoticeSettingActivity) this.host;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                User user = UserCenter.getCurrentUser();
                if (user != null) {
                    user.setReferNotice(isChecked ? 1 : 0);
                    UserCenter.updateUser(user);
                }
                // Marking the settings changed happens even when no user is available and nothing
                // was saved.
                activity.setSettingsChanged(true);
                return;
            default:
                PermissionManagerActivity activity2 = (PermissionManagerActivity) this.host;
                PermissionManagerActivity.Companion companion2 = PermissionManagerActivity.Companion;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                if (isChecked) {
                    try {
                        // Any exception from MMKV is swallowed, so the switch stays checked even
                        // if the value was not written.
                        MMKV.defaultMMKV().encode("switch_full_screen_notice", true);
                    } catch (Exception e) {
                        e.toString();
                        return;
                    }
                } else {
                    // The resource App_FullScreen_Yes labels the cancel button and
                    // App_FullScreen_No labels the ok button; each button gets a kind-3 handler
                    // holding the activity, and those handlers carry out the choice.
                    CommonDialog dialog = new CommonDialog();
                    String string = activity2.getString(R.string.App_FullScreen_Content1);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.App_FullScreen_Content1)");
                    dialog.setTitleText(string);
                    String string2 = activity2.getString(R.string.App_FullScreen_Yes);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.App_FullScreen_Yes)");
                    dialog.setCancelText(string2);
                    String string3 = activity2.getString(R.string.App_FullScreen_No);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.App_FullScreen_No)");
                    dialog.setOkText(string3);
                    dialog.setOkClickListener(new DialogClickListener(activity2, 3));
                    dialog.setCancelClickListener(new ClickHandler(activity2, 3));
                    FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    // The dialog is shown through the activity's support FragmentManager, so that
                    // activity hosts it.
                    dialog.showFragment(supportFragmentManager);
                }
                return;
        }
    }
}
