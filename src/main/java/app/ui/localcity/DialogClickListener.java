/*
 * Another case-dispatching click listener: the constructor pairs a target object with a case
 * number, and onClick casts the target accordingly. Case 0 reports a location click through a
 * LocalCityStatusViewHolder callback, case 1 passes the view to a plain Function1, case 2 logs and
 * closes the auto-start guide, and every other number dismisses a PopupWindow.
 */
package app.ui.localcity;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.telrenia.android.localnews.ui.settings.guide.autostart.OtherAutoStartGuideActivity;
import com.telrenia.android.localnews.weather.widget.WeatherItem;

import app.ui.base.BaseBindingActivity;
import app.ui.base.ClickEvent;

import app.util3.UpEventUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final int caseId;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                LocalCityStatusViewHolder localCityStatusViewHolder = (LocalCityStatusViewHolder) this.target;
                Intrinsics.checkNotNullParameter(localCityStatusViewHolder, "this$0");
                Function3<View, Object, ClickEvent, Unit> clickCallback = localCityStatusViewHolder.onClickListener;
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // The tag and event here differ from SwitchClickListener case 0, which calls the
                // same holder field with "retry" and CLICK_EXPAND.
                clickCallback.invoke(view, "location", ClickEvent.CLICK_BOTTOM_LOCATION);
                return;
            case 1:
                Function1 function1 = (Function1) this.target;
                Intrinsics.checkNotNullParameter(function1, "$onClickLister");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // Hands only the clicked view to the stored function; its return value is ignored.
                function1.invoke(view);
                return;
            case 2:
                OtherAutoStartGuideActivity otherAutoStartGuideActivity = (OtherAutoStartGuideActivity) this.target;
                Intrinsics.checkNotNullParameter(otherAutoStartGuideActivity, "this$0");
                UpEventUtils.INSTANCE.logEventParams("AutoStart_Permission_Guide_Float_Click", "location", otherAutoStartGuideActivity.from, "Brand", otherAutoStartGuideActivity.brand, "SysVersion", Build.VERSION.RELEASE);
                otherAutoStartGuideActivity.finish();
                // Same logging and no-animation finish as ActionClickListener case 3.
                otherAutoStartGuideActivity.overridePendingTransition(0, 0);
                return;
            default:
                PopupWindow popupWindow = (PopupWindow) this.target;
                int i2 = WeatherItem.defaultValue;
                Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
                // Dismisses the popup held as target; any unmatched case number ends here.
                popupWindow.dismiss();
                return;
        }
    }

    public DialogClickListener(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }
}
