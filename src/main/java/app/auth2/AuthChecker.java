/*
 * Makes sure an in-memory user exists when run as a task callback. If UserCenter.currentUser is
 * already set it is reused. Otherwise the auth model JSON stored in MMKV under "key_auth_model" is
 * parsed and its user is cached back into UserCenter. NewsMediaRequestTask is notified only when a
 * user ends up known.
 */
package app.auth2;

import com.telrenia.android.localnews.model.AuthModel;
import com.telrenia.android.localnews.network.rsp.User;
import com.tencent.mmkv.MMKV;

import app.api.UserCenter;

import app.newsmedia.NewsMediaRequestTask;

import tasks.TaskRunner;

import db.GsonHolder;

public final class AuthChecker implements TaskRunner.TaskCallback {

    public static final AuthChecker instance = new AuthChecker();

    @Override
    public final void execute(TaskRunner.TaskContext taskContext) {
        User cachedUser = UserCenter.currentUser;
        User currentUser;
        if (cachedUser != null) {
            String.valueOf(cachedUser);
            currentUser = UserCenter.currentUser;
        } else {
            User currentUser2 = null;
            Object parsed;
            try {
                // A missing key or a failed MMKV read leaves this empty string for the parse step.
                String cache = "";
                try {
                    String stored = MMKV.defaultMMKV().decodeString("key_auth_model");
                    if (stored != null) {
                        cache = stored;
                    }
                } catch (Exception e) {
                    e.toString();
                }
                // Any exception thrown while parsing is caught below and turns into a null model,
                // which leaves no user.
                parsed = GsonHolder.get().fromJson(cache, AuthModel.class);
            } catch (Exception e) {
                e.toString();
                parsed = null;
            }
            AuthModel model = (AuthModel) parsed;
            if (model != null) {
                currentUser2 = model.getUser();
            }
            // Stores the result even when it is null, so the next run reads the store again.
            UserCenter.currentUser = currentUser2;
            String.valueOf(currentUser2);
            currentUser = UserCenter.currentUser;
        }
        // Without a user, media loading is not signalled.
        if (currentUser != null) {
            NewsMediaRequestTask.Companion.notifyMediaLoaded();
        }
    }
}
