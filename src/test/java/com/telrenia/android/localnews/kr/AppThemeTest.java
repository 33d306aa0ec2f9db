package com.telrenia.android.localnews.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.TypedValue;
import androidx.appcompat.app.AppCompatActivity;
import app.base.StyleRes;
import app.resources.WeatherStringIds;
import com.google.android.material.button.MaterialButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppThemeTest {

    /** A plain activity on the app theme, holding a Material widget that refuses non-Material themes. */
    public static class ThemedActivity extends AppCompatActivity {
        MaterialButton button;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            button = new MaterialButton(this);
            button.setText(R.string.App_Retry);
            setContentView(button);
        }
    }

    @Test
    public void appThemeInflatesMaterialViews() {
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        assertTrue(activity.button.isAttachedToWindow());
        TypedValue primary = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true));
        assertEquals(activity.getColor(R.color.c5), primary.data);
    }

    @Test
    public void numericIdsWrittenInTheCodeResolveToTheirResources() {
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        assertEquals("Mon", activity.getString(WeatherStringIds.Weather_Date_Monday));
        assertEquals("DialogTheme", activity.getResources().getResourceEntryName(StyleRes.DialogTheme));
    }
}
