package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.core.AppContext;
import ads.model.AdPaid;
import ads.platform.AdPlatformListener;

/** The AdMob app-open adapter loads an ad on its background thread and shows it over an activity. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdapterTest {

    private final List<String> events = new ArrayList<>();
    private AdPaid paid;

    private final AdPlatformListener listener = new AdPlatformListener() {
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdCount(int i) { }
        @Override public void onAdError(int code, int thirdCode, String msg) { events.add("error " + code); }
        @Override public void onAdShown() { events.add("ready"); }
        @Override public void onDismiss(AdPaid adPaid) { events.add("loaded"); }
        @Override public void onImpression() { events.add("impression"); }
        @Override public void onLoadFailed(int i) { events.add("load failed"); }
        @Override public void onPaid(AdPaid adPaid) { paid = adPaid; events.add("paid"); }
        @Override public void onReward(int i) { }
        @Override public void onRevenue(double d) { }
        @Override public void onShowError(int code, int thirdCode, String msg) { events.add("show error " + code); }
        @Override public void onShowFailed(int i) { }
        @Override public void onSizeChanged(int w, int h) { }
    };

    @Test
    public void loadsThenShowsAndReportsShownPaidClickedClosed() throws Exception {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppOpenAdapter adapter = new AppOpenAdapter(listener);

        adapter.onAdFailed(1, "app-open-unit", new HashMap<>());
        for (int i = 0; i < 3000 && !events.contains("loaded"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("loaded"));
        assertNotNull(adapter.ad);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(adapter.showRewardVideo(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("impression"));
        assertNotNull(paid);
        assertEquals(1.5, paid.paidValue, 1e-9);

        ViewGroup overlay = (ViewGroup) activity.getWindow().getDecorView().findViewWithTag("stand-in-ad");
        assertNotNull(overlay);
        ((TextView) overlay.getChildAt(0)).performClick();
        ((Button) overlay.getChildAt(1)).performClick();
        assertTrue(events.toString(), events.contains("ready"));
        assertTrue(events.toString(), events.contains("closed"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error") || e.startsWith("show error")));
    }
}
