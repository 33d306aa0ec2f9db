/*
 * Serves as a mode-keyed callback for activity results and for one task completion. In mode 0 the
 * target is a CommentPopup and the result comes from a login screen: a success with login type 1,
 * 2 or 3 closes the editor's guideline dialog and sends at once, while any non-success result
 * closes it and sends after 500 ms. In other modes the target is a NewGuideLocationActivity and
 * the result follows the fine location request; it reports agree or reject, stores the granted
 * flag and either starts locating or moves on. onComplete ignores mode and runs the target as a
 * Function0.
 */
package app.comment;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity;
import com.tencent.mmkv.MMKV;

import app.location.CityLocator;

import app.util3.UpEventUtils;

public final class PermissionResultListener implements androidx.activity.result.ActivityResultCallback, OnCompleteListener {

  public final int mode;
  public final Object target;

  public PermissionResultListener(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void onActivityResult(Object obj) {
    switch (mode) {
      case 0: {
        CommentPopup popup = (CommentPopup) target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        // -1 is Activity.RESULT_OK; a null Intent makes loginType null, so a success without data
        // sends nothing, nor does any other login type.
        if (result.getResultCode() == -1) {
          Intent data = result.getData();
          Integer loginType = data != null ? data.getIntExtra("result_key_login_type", -1) : null;
          // Known login types: close the loading dialog and continue.
          if (loginType != null && (loginType == 1 || loginType == 2 || loginType == 3)) {
            app.popup.CommentPopup editor = popup.getPopupWindow();
            if (editor != null) {
              androidx.fragment.app.DialogFragment dialog = editor.getGuidelineDialog();
              if (dialog != null) {
                dialog.dismiss();
              }
              editor.send();
            }
          }
        } else {
          app.popup.CommentPopup editor = popup.getPopupWindow();
          if (editor != null) {
            androidx.fragment.app.DialogFragment dialog = editor.getGuidelineDialog();
            if (dialog != null) {
              dialog.dismiss();
            }
            // Posts the send on the editor's root view with a 500 ms delay instead of calling it
            // inside this callback.
            editor.getBinding().getRoot().postDelayed(editor::send, 500L);
          }
        }
        break;
      }

      default: {
        NewGuideLocationActivity activity = (NewGuideLocationActivity) target;
        UpEventUtils events = UpEventUtils.INSTANCE;
        // Not granted and no rationale to show: the user declined for good.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
            && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
          events.reportEvent("LocationpermissionsDialoge_Reject_Click", "From", activity.getFrom());
          activity.goNext();
        } else {
          // Reaching here means the permission is granted or a rationale can still be shown; only
          // the granted case counts as agreement.
          Context applicationContext = activity.getApplicationContext();
          if (androidx.core.content.ContextCompat.checkSelfPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
              // A failed write is swallowed so the agree flow still reports, locates and
              // continues.
              MMKV.defaultMMKV().encode("location_permisson_key", true);
            } catch (Exception e) {
              e.toString();
            }
            events.reportEvent("LocationpermissionsDialoge_Agree_Click", "From", activity.getFrom());
            CityLocator.Companion.startLocating(activity);
            activity.onPermissionGranted();
          } else {
            events.reportEvent("LocationpermissionsDialoge_Reject_Click", "From", activity.getFrom());
            activity.goNext();
          }
        }
        break;
      }
    }
  }

  @Override
  public final void onComplete(Task task) {
    ((kotlin.jvm.functions.Function0) target).invoke();
  }
}
