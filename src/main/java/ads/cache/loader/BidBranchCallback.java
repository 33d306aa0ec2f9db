/*
 * Callback for the bid branch that ignores the delivered list and reads the loader's own bidList
 * instead: when it is empty the loader is marked idle and notified, otherwise a load starts over
 * that list.
 */
package ads.cache.loader;

import android.content.Context;

import androidx.appcompat.widget.a1_2;

import ads.cloudsmith.AdListLoader;
import java.util.List;

public final class BidBranchCallback implements AdListLoader.ListCallback {
    /**
     * Shared loader whose tag and bidList are read on each callback.
     */
    public final BaseAdLoader loader;
    public final Context context;

    public BidBranchCallback(BaseAdLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void onListLoaded(List list) {
        a1_2.d(new StringBuilder().append("["), loader.tag, "] bid\u5206\u652f\uff0cbid\u5b8c\u6210", "algorithm");
        if (loader.bidList.isEmpty()) {
            a1_2.d(new StringBuilder("["), loader.tag,
                    "] bid\u5206\u652f\uff0cbid\u5b8c\u6210\uff0c\u52a0\u8f7d\u5217\u8868\u4e3a\u7a7a", "algorithm");
            loader.markIdleAndNotify(false, false);
        } else {
            loader.startLoading(context, loader.bidList, true, false, false);
        }
    }
}
