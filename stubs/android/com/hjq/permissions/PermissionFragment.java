// Stand-in for XXPermissions (PermissionFragment): a headless fragment that asks the platform for
// permissions and reports the result to the request's callback.
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {
    private List<String> all = new ArrayList<>();
    private List<String> missing = new ArrayList<>();
    private OnPermissionCallback callback;
    private boolean asked;

    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    static void request(FragmentActivity activity, List<String> all, List<String> missing, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = all;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Re-created after the process died: nobody waits for this request.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        if (!asked) {
            asked = true;
            launcher.launch(missing.toArray(new String[0]));
        }
    }

    private void onResult(Map<String, Boolean> results) {
        FragmentActivity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : all) {
            if (missing.contains(permission) && !Boolean.TRUE.equals(results.get(permission))) denied.add(permission);
            else granted.add(permission);
        }
        OnPermissionCallback target = callback;
        callback = null;
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (target == null) return;
        if (!granted.isEmpty()) target.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = false;
            if (activity != null) {
                for (String permission : denied) {
                    if (!activity.shouldShowRequestPermissionRationale(permission)) doNotAskAgain = true;
                }
            }
            target.onDenied(denied, doNotAskAgain);
        }
    }
}
