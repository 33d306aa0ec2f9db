// Stand-in for the Bigo Ads SDK, an ad service that is not rebuilt here.
// A plain frame the native ad's assets are bound into.
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }
}
