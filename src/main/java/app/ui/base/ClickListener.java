/*
 * One View.OnClickListener whose action is picked by an int type fixed at construction: 0 invokes
 * a Function1 with the clicked view, 1 sends the user from LocationPermissionGuideActivity to this
 * app's system settings page, and any other value passes the text of a SearchEmptyView to its key
 * listener. target must match the type, since each branch casts it and a mismatch throws
 * ClassCastException.
 */
package app.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telrenia.android.localnews.ui.settings.guide.location.LocationPermissionGuideActivity;

import kotlin.jvm.functions.Function1;

import app.comment2.SearchEmptyView;
import app.comment2.SearchKeyListener;

import app.util3.NewsViewExtKt;
import app.util3.UpEventUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 takes the default branch.
     */
    public final int type;
    public final Object target;

    public ClickListener(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Type 0: target is an Function1 and receives the clicked view.
            case 0: {
                Function1 onClickListener = (Function1)this.target;
                Intrinsics.checkNotNullParameter(onClickListener, "$onClickLister");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                onClickListener.invoke(view);
                return;
            }
            case 1: {
                LocationPermissionGuideActivity activity = (LocationPermissionGuideActivity)this.target;
                int defaultValue = LocationPermissionGuideActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Returns early when NewsViewExtKt.isRapidClick reports a rapid click, before
                // logging or navigating.
                if (NewsViewExtKt.isRapidClick()) return;
                UpEventUtils.INSTANCE.logSubBehavior("Local_PositionChange_Guid_Iknow_Click", "From", activity.from);
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                // The package: URI aims the app details settings screen at this app rather than at
                // a list of apps.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
                // Finishing removes the guide from the back stack, so it is not shown again on
                // return from settings.
                activity.finish();
                return;
            }
            default: {
                SearchEmptyView searchEmptyView = (SearchEmptyView)this.target;
                int flags = SearchEmptyView.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(searchEmptyView, "this$0");
                if (NewsViewExtKt.isRapidClick()) return;
                SearchKeyListener listener = searchEmptyView.getListener();
                // With no listener set the click does nothing.
                if (listener == null) return;
                // The text is read when the click happens, not when the listener was made.
                String key = searchEmptyView.binding.etKey.getText().toString();
                listener.onKeySelected(key);
            }
        }
    }
}
