/*
 * Acts as the SDK controller returned by MetaAdAdapter.getSdkClass. release and init do nothing.
 * getSdkVersion returns the com.facebook.ads bidder token for the given context, not a version
 * string.
 */
package app.ads.meta;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.BidderTokenProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import mediation.AdSdkController;

public final class MetaBidderProvider extends AdSdkController {
    public MetaBidderProvider() {
        new AtomicReference(null);
        new AtomicBoolean(false);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void init() {
    }

    @Override
    public final String getSdkVersion(@NonNull Context context) {
        return BidderTokenProvider.getBidderToken(context);
    }
}
