package app.offline;

import android.widget.CompoundButton;

import com.telrenia.android.localnews.ui.news.offline.OfflineSettingActivity;
import com.tencent.mmkv.MMKV;

public final class AutoDownloadWifiListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Holds no state, so one shared instance can serve every switch.
     */
    public static final AutoDownloadWifiListener INSTANCE = new AutoDownloadWifiListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //<editor-fold desc="Save KV">
        // Reading the static field initialises the activity class.
        int defaultInt = OfflineSettingActivity.DEFAULT_INT;
        // Exceptions are caught and discarded, so the switch keeps its new state even if nothing
        // was stored.
        try {
            // Get the MMKV instance
            MMKV kmv = MMKV.defaultMMKV();
            // Store the switch state
            kmv.encode("auto_down_load_wifi_key", isChecked);
        } catch (Exception e) {
            e.toString();
        }
        //</editor-fold>
    }
}
