package ads.init;

import androidx.annotation.NonNull;

/**
 * Told when an ad platform's SDK has started, or failed to.
 */
public interface InitCallback {
    void onInitSuccess(int platformId);

    void onInitFailure(int platformId, @NonNull InitError initError);
}
