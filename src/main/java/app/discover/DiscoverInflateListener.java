/*
 * Binds the discover layout when its ViewStub inflates and connects it to the fragment. The three
 * required child views are checked in order, and the first one missing causes a
 * NullPointerException that names its resource. When all three exist, the DiscoverBinding is
 * stored on the fragment, the view model starts loading recommended media, the discover action
 * gets a debounced click handler, and the recommend list gets a RecommendMediaAdapter.
 */
package app.discover;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.news.adapter.RecommendMediaAdapter;

import app.util3.NewsViewExtKt;

import com.telrenia.android.localnews.kr.R;

import com.telrenia.android.localnews.kr.databinding.DiscoverBinding;
import com.telrenia.android.localnews.kr.databinding.EmptyHintBinding;

import androidx.viewbinding.ViewBindings;
import app.discover.FollowNewsFragment.DiscoveryClickListener;
import app.discover.FollowNewsFragment.MediaClickListener;

public final class DiscoverInflateListener implements ViewStub.OnInflateListener {

    public final FollowNewsFragment fragment;

    public DiscoverInflateListener(FollowNewsFragment followNewsFragment) {
        this.fragment = followNewsFragment;
    }

    @Override
    public final void onInflate(ViewStub viewStub, View view) {
        FollowNewsFragment followNewsFragment = this.fragment;
        // missingId is moved to each view just before that view is looked up, so the error below
        // names the first one found absent.
        int missingId = R.id.action_discover;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.action_discover);
        if (linearLayout != null) {
            missingId = R.id.empty_hint;
            View emptyHint = ViewBindings.findChildViewById(view, R.id.empty_hint);
            if (emptyHint != null) {
                EmptyHintBinding.bind(emptyHint);
                missingId = R.id.recommend_follow;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recommend_follow);
                if (recyclerView != null) {
                    followNewsFragment.setEmptyBinding(DiscoverBinding.bind(view));
                    followNewsFragment.getViewModel().loadRecommendMedia();
                    DiscoverBinding discoverBinding = followNewsFragment.getEmptyBinding();
                    LinearLayout actionDiscover;
                    // The binding is read back through the fragment's getter, and both it and its
                    // action view are null-checked before the click handler is attached.
                    if (!(discoverBinding == null || (actionDiscover = discoverBinding.actionDiscover) == null)) {
                        NewsViewExtKt.setOnDebouncedClick(actionDiscover, new DiscoveryClickListener(followNewsFragment));
                    }
                    DiscoverBinding discoverBinding2 = followNewsFragment.getEmptyBinding();
                    if (discoverBinding2 != null) {
                        discoverBinding2.recommendFollow.setAdapter(new RecommendMediaAdapter(new MediaClickListener(followNewsFragment)));
                        return;
                    }
                    return;
                }
            }
        }
        // For example, if recommend_follow is absent, missingId still holds R.id.recommend_follow,
        // and the message ends with that view's full resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
