/*
 * Long-click listener bound to a LocationActivity.
 */
package app.settings2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telrenia.android.localnews.ui.settings.LocationActivity;

public final class LocationLongClickListener implements View.OnLongClickListener {
    public final LocationActivity activity;

    public LocationLongClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        FragmentActivity fragmentActivity = this.activity;
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        // The support fragment manager is fetched, and false is returned, so the long click is not
        // consumed and default handling continues.
        return false;
    }
}
