/*
 * Runs one of two deferred actions chosen by kind, with target and payload cast to match. kind 0
 * moves MainActivity to the local tab and hands a PostUserContentEvent's news to the local home
 * fragment, either by posting it on the fragment's view or through the fragment's pending-action
 * slot. Any other kind starts loading a rewarded ad for a RewardedAdProvider, with the payload as
 * the ad unit id. A target or payload of the wrong type throws ClassCastException.
 */
package app.base;

import android.view.View;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.telrenia.android.localnews.core.eventbus.PostUserContentEvent;
import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.ui.MainActivity;
import com.jalvator.ads.admanager.log.AdLog;

import java.util.Objects;

import ads.adapter.RewardedLoadCallback;
import ads.adapter.RewardedAdProvider;
import app.home.LocalHomeFragment;
import app.home.LocalNewsRunnable;
import com.telrenia.android.localnews.kr.databinding.ActivityMainBinding;
import com.telrenia.android.localnews.kr.databinding.FragmentMainLocalBinding;
import ads.core.AppContext;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public void run() {

        switch(this.kind) {
            case 0:
                MainActivity main = (MainActivity)this.target;
                PostUserContentEvent event = (PostUserContentEvent)this.payload;

                Intrinsics.checkNotNullParameter(main, "this$0");
                Intrinsics.checkNotNullParameter(event, "$event");

                // Clears the new-launch flag, then selects the local tab both in the bottom bar
                // and in the activity's own tab state.
                main.setNewLaunch(false);
                ((ActivityMainBinding)main.getBinding()).bottomBar.setSelectedItemId(R.id.navigation_local);
                main.selectBottomTab(R.id.navigation_local, false);
                // For tab 1, the news is posted to the fragment's root view so that it runs on a
                // later UI pass; with no binding or root view, it is dropped.
                if (event.getTab() == 1) {
                    LocalHomeFragment fragment = main.mainLocalFragment;
                    // An unset mainLocalFragment throws instead of being skipped.
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainLocalFragment");
                        throw null;
                    }
                    News news = event.getNews();
                    Intrinsics.checkNotNullParameter(news, "news");
                    FragmentMainLocalBinding binding = (FragmentMainLocalBinding) fragment.binding;
                    if (binding != null) {
                        View contentView = binding.getRoot();
                        if (contentView != null) {
                            contentView.post(new LocalNewsRunnable(fragment, news, 0));
                        }
                    }
                } else {
                    LocalHomeFragment fragment = main.mainLocalFragment;
                    if (fragment == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainLocalFragment");
                        throw null;
                    }
                    News news = event.getNews();
                    Intrinsics.checkNotNullParameter(news, "news");
                    // Runs now unless the fragment defers it, in which case it stays pending
                    LocalNewsRunnable task = new LocalNewsRunnable(fragment, news, 1);
                    fragment.setPendingAction(task);
                    // While the fragment is loading cities, the task stays as its pending action.
                    // Otherwise it runs now and the slot is cleared so that it cannot run twice.
                    if (!fragment.isLoadingCities()) {
                        task.run();
                        fragment.setPendingAction(null);
                    }
                }
                return;

            default:
                RewardedAdProvider provider = (RewardedAdProvider)this.target;
                String mAdMgrUnitId = (String)this.payload;
                Objects.requireNonNull(provider);
                AdLog.d("third", "[A4G] [激励] 开始加载，adId：" + mAdMgrUnitId);
                // Loads with the application context and a fresh request; RewardedLoadCallback
                // receives the provider and the unit id to handle the result.
                RewardedAd.load(AppContext.getInstance().getContext(), mAdMgrUnitId, new AdManagerAdRequest.Builder().build(), new RewardedLoadCallback(provider, mAdMgrUnitId));
        }

    }

    /**
     * Arguments come in the order target, payload, kind.
     */
    public TaskRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
