/*
 * Weak reference to a WebView; get returns null after collection.
 */
package view.weakref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 引用WebView
 */
public final class WebViewRef extends WeakReference<WebView> {

    public WebViewRef(WebView referent) {
        super(referent);
    }
}
