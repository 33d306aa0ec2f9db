/*
 * A shared singleton audio-focus listener that ignores every focus change it receives.
 */
package app.newsdetail;

import android.media.AudioManager;



public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public static final AudioFocusListener instance = new AudioFocusListener();

    // Focus changes are not acted upon.
    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
