package app.newsdetail;

import android.media.AudioManager;

import app.reflect.DelegatedProperty;

import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

/**
 * Single shared instance. The listener holds no state, so one object serves every registration.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final AudioFocusListener instance = new AudioFocusListener();

    // Focus changes are not acted upon.
    @Override
    public final void onAudioFocusChange(int focusChange) {
        DelegatedProperty<Object>[] delegatedProperties = NewsDetailActivity.propertyDelegates;
    }
}
