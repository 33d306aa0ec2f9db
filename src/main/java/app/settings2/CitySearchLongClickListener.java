/*
 * Long-click listener bound to a CitySearchActivity.
 */
package app.settings2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telrenia.android.localnews.ui.settings.CitySearchActivity;

public final class CitySearchLongClickListener implements View.OnLongClickListener {
    public final CitySearchActivity activity;

    public CitySearchLongClickListener(CitySearchActivity citySearchActivity) {
        this.activity = citySearchActivity;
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
