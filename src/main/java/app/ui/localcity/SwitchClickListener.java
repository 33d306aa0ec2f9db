/*
 * Click listener with two branches chosen by the case number given at construction: case 0 reports
 * a retry click from a LocalCityStatusViewHolder, and any other value shows the tip of a
 * WeatherItem.
 */
package app.ui.localcity;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrenia.android.localnews.weather.widget.WeatherItem;

import app.ui.base.ClickEvent;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                LocalCityStatusViewHolder localCityStatusViewHolder = (LocalCityStatusViewHolder) this.target;
                // A null target fails here rather than at the callback call.
                Intrinsics.checkNotNullParameter(localCityStatusViewHolder, "this$0");
                Function3<View, Object, ClickEvent, Unit> clickCallback = localCityStatusViewHolder.onClickListener;
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // The view, the tag "retry" and CLICK_EXPAND go to the holder's stored callback,
                // the same field DialogClickListener case 0 calls with "location".
                clickCallback.invoke(view, "retry", ClickEvent.CLICK_EXPAND);
                return;
            default:
                WeatherItem weatherItem = (WeatherItem) this.target;
                int i = WeatherItem.defaultValue;
                Intrinsics.checkNotNullParameter(weatherItem, "this$0");
                Context context = weatherItem.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                AppCompatImageView appCompatImageView = weatherItem.binding.icon;
                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "binding.qaIcon");
                // Same tip action as the default case of ActionClickListener.
                weatherItem.showTip(context, appCompatImageView);
                return;
        }
    }

    public SwitchClickListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
