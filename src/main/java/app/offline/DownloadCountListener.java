package app.offline;

import android.widget.RadioGroup;

import com.telrenia.android.localnews.kr.R;
import com.telrenia.android.localnews.ui.news.offline.OfflineSettingActivity;
import com.tencent.mmkv.MMKV;

public final class DownloadCountListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Stateless, so one shared instance can serve the radio group.
     */
    public static final DownloadCountListener INSTANCE = new DownloadCountListener();

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        //<editor-fold desc="Save KV">
        // Reading the static field initialises the activity class.
        int defaultInt = OfflineSettingActivity.DEFAULT_INT;
        // Maps the checked button to an article count: 20, 40 or 80 for their buttons, and 60 for
        // any other id, including -1 when the selection is cleared.
        switch (i) {
            case R.id.rb_20:
                // Each branch catches and discards its own exception, so a failure is silent and
                // never reaches the caller.
                try {
                    // Get the MMKV instance
                    MMKV kmv = MMKV.defaultMMKV();
                    // Store the number of articles to download
                    kmv.encode("count_download_key", 20);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.rb_40:
                try {
                    // Get the MMKV instance
                    MMKV kmv = MMKV.defaultMMKV();
                    // Store the number of articles to download
                    kmv.encode("count_download_key", 40);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.rb_80:
                try {
                    // Get the MMKV instance
                    MMKV kmv = MMKV.defaultMMKV();
                    // Store the number of articles to download
                    kmv.encode("count_download_key", 80);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            // Fallback for every id not matched above, whatever its source.
            default:
                try {
                    // Get the MMKV instance
                    MMKV kmv = MMKV.defaultMMKV();
                    // Store the number of articles to download
                    kmv.encode("count_download_key", 60);
                } catch (Exception e) {
                    e.toString();
                }
                break;
        }
        //</editor-fold>
    }
}
