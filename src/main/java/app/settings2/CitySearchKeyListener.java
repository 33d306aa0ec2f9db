/*
 * Key listener for the city search box that trims the typed text on every key event. When Enter
 * arrives with a non-blank keyword and NewsViewExtKt.isRapidClick reports no rapid repeat, it asks
 * the activity to search for that city.
 */
package app.settings2;

import android.view.KeyEvent;
import android.view.View;

import com.telrenia.android.localnews.ui.settings.CitySearchActivity;

import com.telrenia.android.localnews.kr.databinding.CitySearchBinding;
import app.util3.NewsViewExtKt;
import kotlin.text.StringsKt;

public final class CitySearchKeyListener implements View.OnKeyListener {
    public final CitySearchActivity activity;

    public CitySearchKeyListener(CitySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        CitySearchActivity citySearchActivity = this.activity;
        String keyword = StringsKt.trim(((CitySearchBinding) citySearchActivity.getBinding()).inputCityKey.getText().toString()).toString();
        // 66 is KeyEvent.KEYCODE_ENTER
        if (66 == keyCode && keyword.length() > 0 && !NewsViewExtKt.isRapidClick()) {
            citySearchActivity.startSearchCity(keyword);
        }
        // Returns false even after handling Enter, so the event still reaches the view's default
        // key handling.
        return false;
    }
}
