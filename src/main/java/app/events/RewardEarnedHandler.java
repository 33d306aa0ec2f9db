/*
 * Holds one captured object and exposes four callbacks, each casting it to its own type. After the
 * notification-settings screen returns to a fragment, it refreshes notification state if
 * notifications are now enabled. It also groups event records by id from a cursor into a map,
 * reloads comments on pull-to-refresh, and reports the amount of an earned ad reward.
 */
package app.events;

import android.content.Context;
import android.database.Cursor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notice2.PushNewsFragment;
import app.push.notify.NotificationHelper;
import app.util3.UpEventUtils;

import ads.appopen.AdmobRewardedLoader;
import ads.appopen.AdmobUtils;
import ads.platform.AdPlatformListener;

import com.applovin.exoplayer2.b.j0_2;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.telrenia.android.localnews.service.NotificationService;
import com.telrenia.android.localnews.ui.comment.CommentListActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

// Shared callback holder: each callback casts the captured object to the type it needs.
public final class RewardEarnedHandler implements EventStore.DbFunction, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback, OnUserEarnedRewardListener {

    public final Object target;

    @Override
    public final void onActivityResult(Object obj) {
        Fragment pushNewsFragment = (PushNewsFragment) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        PushNewsFragment.Companion companion = PushNewsFragment.Companion;
        Intrinsics.checkNotNullParameter(pushNewsFragment, "this$0");
        Context context = pushNewsFragment.getContext();
        // Nothing happens if the fragment has no context or notifications are still off. Otherwise
        // the helper is updated, the service restarted and the opt-in logged, in that order.
        if (context != null && com.blankj.utilcode.util.NotificationUtils.areNotificationsEnabled()) {
            NotificationHelper.instance.update(context);
            NotificationService.helper.restart(context);
            UpEventUtils.INSTANCE.logSubBehavior("AllowNotice_Permission_Opened", "notice", "PushNews");
        }
    }

    @Override
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        // Rows are grouped by the id in column 0: the first row for an id creates its HashSet, and
        // later rows add to it. For example, rows (5,a,b) and (5,c,d) leave the map holding 5
        // mapped to records (a,b) and (c,d). The map is filled in place and null is returned.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(id));
            if (set == null) {
                set = new HashSet();
                map.put(Long.valueOf(id), set);
            }
            set.add(new EventStore.EventRecord(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final void onRefresh() {
        CommentListActivity commentListActivity = (CommentListActivity) this.target;
        CommentListActivity.Companion companion = CommentListActivity.INSTANCE;
        Intrinsics.checkNotNullParameter(commentListActivity, "this$0");
        // Each refresh calls loadComments with true.
        commentListActivity.loadComments(true);
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        AdmobRewardedLoader admobRewardedLoader = (AdmobRewardedLoader) this.target;
        Objects.requireNonNull(admobRewardedLoader);
        j0_2.b(new StringBuilder().append("[Admob] [\u6fc0\u52b1] \u83b7\u5956\uff0cadId\uff1a"), admobRewardedLoader.adId, "third");
        int resolveSourceCode = AdmobUtils.resolveSourceCode(admobRewardedLoader.source);
        // A source code above -1 sends the amount and that code to the platform listener, and only
        // if one is set. A code of -1 or lower goes to notifyReward with the amount alone.
        if (resolveSourceCode > -1) {
            int amount = rewardItem.getAmount();
            AdPlatformListener adPlatformListener = admobRewardedLoader.listener;
            if (adPlatformListener != null) {
                adPlatformListener.onSizeChanged(amount, resolveSourceCode);
            }
        } else {
            admobRewardedLoader.notifyReward(rewardItem.getAmount());
        }
    }

    public RewardEarnedHandler(Object obj) {
        this.target = obj;
    }
}
