package app.offline;

import android.widget.CompoundButton;

import com.telrenia.android.localnews.ui.news.offline.OfflineSettingActivity;
import com.tencent.mmkv.MMKV;

public final class AutoDeleteAfterReadListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Stateless, so a single shared instance can be registered on any switch.
     */
    public static final AutoDeleteAfterReadListener INSTANCE = new AutoDeleteAfterReadListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //<editor-fold desc="Save KV">
        // Reading the static field initialises the activity class.
        int defaultInt = OfflineSettingActivity.DEFAULT_INT;
        // Any exception is caught and dropped and never reaches the caller; the switch shows its
        // new state either way.
        try {
            // Get the MMKV instance
            MMKV kmv = MMKV.defaultMMKV();
            // Store the switch state
            kmv.encode("auto_del_after_read_key", isChecked);
        } catch (Exception e) {
            e.toString();
        }
        //</editor-fold>
    }
}
