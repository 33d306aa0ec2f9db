package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telrenia.android.localnews.network.rsp.NewsCategory;
import com.telrenia.android.localnews.ui.MainActivity;
import com.telrenia.android.localnews.ui.home.coupon.CouponFragment;
import com.telrenia.android.localnews.ui.vip.VipActivity;

import java.util.List;

import app.billing2.BillingConfig;
import app.foryou.NewsListFragment2;
import app.util3.UpEventUtils;
import pay.HomeViewModel;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * One class for several listener interfaces. Each method casts owner to a different type, so only
 * the method matching the owner given may be called, or a ClassCastException follows.
 */
public final class ListenerAdapter implements FragmentResultListener, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener {
    public final Object owner;

    public final void onProductIds(List productIds) {
        BillingConfig config = (BillingConfig)this.owner;
        HomeViewModel listener = config.homeViewModel;
        if (listener != null) {
            String queryType = config.productType.type;
            VipActivity activity = listener.getActivity();
            VipActivity.Companion companion = VipActivity.Companion;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullExpressionValue(productIds, "productIds");
            // The last id in the list becomes the current product. An empty list posts "".
            // postValue lets this run off the main thread.
            if (!productIds.isEmpty()) {
                productIds.toString();
                String lastId = (String)productIds.get(productIds.size() - 1);
                ((MutableLiveData)activity.getViewModel().getCurrentProductId()).postValue(productIds.get(productIds.size() - 1));
            } else {
                activity.getViewModel().getCurrentProductId().postValue("");
            }
        }

    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        MainActivity activity = (MainActivity)this.owner;
        MainActivity.PushIntentFactory companion = MainActivity.PushIntentFactory;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(bundle, "<anonymous parameter 1>");
        // The hash check is only a shortcut, and equals decides. Other request keys are ignored.
        if (requestKey.hashCode() == -89957028 && requestKey.equals("install_dialog_request_key")) {
            UpEventUtils.INSTANCE.logEvent2("Sum_UpdateInstallPush_Click");
            AppUpdateManager updateControl = activity.getBinding2();
            if (updateControl != null) {
                updateControl.completeUpdate();
            }

            Fragment updateDialog = activity.getUpdateDialog();
            if (updateDialog != null) {
                // Clears the stored result so the same install click is not delivered again.
                updateDialog.getParentFragmentManager().clearFragmentResult("install_dialog_request_key");
            }
        }

    }

    @Override
    public void onRefresh() {
        NewsListFragment2 fragment = (NewsListFragment2)this.owner;
        NewsListFragment2.Companion companion = NewsListFragment2.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.scheduleRefresh();
        UpEventUtils upEventUtils = UpEventUtils.INSTANCE;
        NewsCategory category = fragment.getCategory();
        // The category name is logged as null when the fragment has no category.
        upEventUtils.logSubBehavior("Sum_Refresh_Click", "From", category != null ? category.getName() : null);
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        CouponFragment fragment = (CouponFragment) this.owner;
        int defaultTabIndex = CouponFragment.DEFAULT_TAB_INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // position indexes categories and must be in range, or this throws.
        tab.setText(fragment.getCategories().get(position).getName());
    }

  public ListenerAdapter(Object owner) {
      this.owner = owner;
  }
}
