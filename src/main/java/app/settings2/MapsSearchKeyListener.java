/*
 * Enter-key handler for the map screen's search box. With a non-blank trimmed keyword and no rapid
 * repeat reported, it opens CitySearchActivity through the activity's result launcher. The intent
 * carries a source code of 4 under INTENT_KEY_FROM and the keyword under INTENT_KEY_WORD.
 */
package app.settings2;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.telrenia.android.localnews.ui.settings.CitySearchActivity;
import com.telrenia.android.localnews.ui.settings.MapsSearchActivity;

import com.telrenia.android.localnews.kr.databinding.MapsSearchBinding;
import app.util3.NewsViewExtKt;
import kotlin.text.StringsKt;

public final class MapsSearchKeyListener implements View.OnKeyListener {
    public final MapsSearchActivity activity;

    public MapsSearchKeyListener(MapsSearchActivity mapsSearchActivity) {
        this.activity = mapsSearchActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        MapsSearchActivity mapsSearchActivity = this.activity;
        String keyword = StringsKt.trim(((MapsSearchBinding) mapsSearchActivity.getBinding()).inputCityKey.getText().toString()).toString();
        // 66 is KeyEvent.KEYCODE_ENTER
        if (66 == keyCode && keyword.length() > 0 && !NewsViewExtKt.isRapidClick()) {
            ActivityResultLauncher<Intent> citySearchLauncher = mapsSearchActivity.cityLauncher;
            Number from = 4;
            Intent intent = new Intent(mapsSearchActivity, CitySearchActivity.class);
            if (from != null) {
                intent.putExtra("INTENT_KEY_FROM", from.intValue());
            }
            intent.putExtra("INTENT_KEY_WORD", keyword);
            // Launching through the registered launcher returns the search screen's result to the
            // callback the activity registered with it.
            citySearchLauncher.launch(intent);
        }
        // Returns false so the key event is not consumed.
        return false;
    }
}
