package app.home;

import com.telrenia.android.localnews.model.News;
import com.jalvator.ads.optAdApi.bean.OptAdInfo;
import com.jalvator.ads.optAdApi.listener.OptAdLoadListener;

import app.foryou.NewsListFragment;
import ads.cache.loader.AbstractAdCache;
import com.telrenia.android.localnews.kr.databinding.FragmentMainLocalBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable whose meaning depends on kind. For kind 0, target must be a LocalHomeFragment and
 * payload a News. For any other kind, they must be an AbstractAdCache and an OptAdInfo, or run
 * throws ClassCastException.
 */
public final class NewsAdRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LocalHomeFragment home = (LocalHomeFragment) this.target;
                News news = (News) this.payload;
                Intrinsics.checkNotNullParameter(home, "this$0");
                Intrinsics.checkNotNullParameter(news, "$news");
                FragmentMainLocalBinding binding = (FragmentMainLocalBinding) home.getBinding();
                // Without a binding nothing is done, and the pinned news is left as it was.
                if (binding != null) {
                    try {
                        binding.pager.setCurrentItem(0, false);
                        // The flag is cleared and the news pinned before insertNorPostItem runs,
                        // so the insert sees the new news.
                        NewsListFragment.Companion.getAdInserted().set(false);
                        NewsListFragment.Companion.setPinnedNews(news);
                        NewsListFragment newsFragment = home.getHomeFragment();
                        if (newsFragment != null) {
                            newsFragment.insertNorPostItem();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                AbstractAdCache adCache = (AbstractAdCache) this.target;
                OptAdInfo adInfo = (OptAdInfo) this.payload;
                OptAdLoadListener optAdLoadListener = adCache.loadListener;
                // With no listener set, the loaded ad is not reported anywhere.
                if (optAdLoadListener != null) {
                    optAdLoadListener.onAdLoadFirst(adInfo);
                }
                return;
        }
    }

    public NewsAdRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
