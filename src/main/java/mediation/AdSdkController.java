/*
 * Abstract handle on an ad network SDK, offering init, a version lookup that takes a context, and
 * release.
 */
package mediation;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AdSdkController {
    public abstract void init();

    public abstract String getSdkVersion(@NonNull Context context);

    public abstract void release();
}
