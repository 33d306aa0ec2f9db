/*
 * Adapts an ApiRequest.CompletionListener to ApiRequest.Callback: the fragment is dropped and only
 * onComplete runs.
 */
package app.items;

import app.newsdetail.NewsContentHtmlFragment;

public final class ForwardingListener implements ApiRequest.Callback {
    public final ApiRequest.CompletionListener listener;

    public ForwardingListener(ApiRequest.CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCompleted(NewsContentHtmlFragment newsContentHtmlFragment) {
        ApiRequest.CompletionListener completionListener = this.listener;
        // A null listener makes completion a no-op.
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }
}
