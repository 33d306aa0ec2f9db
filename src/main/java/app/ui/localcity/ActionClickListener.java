/*
 * One click listener class serves five unrelated screens: the constructor stores a target object
 * and a case number, and onClick casts the target to the type that case expects and runs that
 * screen's action. Cases 0 to 3 cover a city loading header, a back button, deleting offline news
 * and closing the auto-start guide; any other number treats the target as a WeatherItem and shows
 * its tip.
 */
package app.ui.localcity;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity;
import com.telrenia.android.localnews.ui.settings.guide.autostart.OtherAutoStartGuideActivity;
import com.telrenia.android.localnews.weather.widget.WeatherItem;

import app.offline.OfflineNewsViewModel;

import app.ui.base.BaseBindingActivity;
import app.ui.base.ClickEvent;

import app.util3.NewsCoroutines;
import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function3;


import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import com.telrenia.android.localnews.kr.databinding.ActivityOfflineNewsBinding;

import java.util.Objects;

/**
 * The caseId and target must be created as a matching pair; a mismatch fails with
 * ClassCastException only when the view is clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                CityLoadingViewHolder cityLoadingViewHolder = (CityLoadingViewHolder) this.target;
                // A null target passes the cast but throws here, before any action runs.
                Intrinsics.checkNotNullParameter(cityLoadingViewHolder, "this$0");
                Function3<View, Object, ClickEvent, Unit> clickCallback = cityLoadingViewHolder.getOnClickListener();
                Intrinsics.checkNotNullExpressionValue(view, "it");
                clickCallback.invoke(view, "header", ClickEvent.CLICK_HEADER_WEATHER);
                return;
            case 1:
                ComponentActivity baseBindingActivity = (BaseBindingActivity) this.target;
                Intrinsics.checkNotNullParameter(baseBindingActivity, "this$0");
                baseBindingActivity.onBackPressed();
                return;
            case 2:
                OfflineNewsActivity offlineNewsActivity = (OfflineNewsActivity) this.target;
                Intrinsics.checkNotNullParameter(offlineNewsActivity, "this$0");
                OfflineNewsViewModel offlineNewsViewModel = offlineNewsActivity.getViewModel();
                Objects.requireNonNull(offlineNewsViewModel);
                // Deletes all saved items first, then hides the delete button with View.GONE.
                offlineNewsViewModel.deleteAll();
                View view2 = ((ActivityOfflineNewsBinding) offlineNewsActivity.getBinding()).btnDel;
                Intrinsics.checkNotNullExpressionValue(view2, "binding.btnDel");
                view2.setVisibility(8);
                return;
            case 3:
                OtherAutoStartGuideActivity otherAutoStartGuideActivity = (OtherAutoStartGuideActivity) this.target;
                Intrinsics.checkNotNullParameter(otherAutoStartGuideActivity, "this$0");
                // Logs the click with the guide's from and brand values and the Android release
                // string before closing.
                UpEventUtils.INSTANCE.logEventParams("AutoStart_Permission_Guide_Float_Click", "location", otherAutoStartGuideActivity.from, "Brand", otherAutoStartGuideActivity.brand, "SysVersion", Build.VERSION.RELEASE);
                otherAutoStartGuideActivity.finish();
                // Passing 0 for both animations closes the activity without a transition.
                otherAutoStartGuideActivity.overridePendingTransition(0, 0);
                return;
            // Any caseId below 0 or above 3 lands here.
            default:
                WeatherItem weatherItem = (WeatherItem) this.target;
                int i4 = WeatherItem.defaultValue;
                Intrinsics.checkNotNullParameter(weatherItem, "this$0");
                Context context = weatherItem.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                AppCompatImageView appCompatImageView = weatherItem.binding.icon;
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.qaIcon");
                // Shows the tip anchored to the item's icon view.
                weatherItem.showTip(context, appCompatImageView);
                return;
        }
    }

    public ActionClickListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
