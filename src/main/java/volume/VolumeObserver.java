/*
 * Turns each content change into a media-stream volume ratio between 0 and 1. Only when that ratio
 * differs from the last one seen does it store it and push it through the volume dispatcher to
 * every tracked session's publisher. lastVolume starts at 0, so a change that still reads silence
 * sends nothing.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Objects;

import audio.VolumeConverter;

import session.SessionRegistry;
import session.VolumeDispatcher;

import tracking.TrackedSession;

//实时监测音量变化
public final class VolumeObserver extends ContentObserver {

    public final AudioManager audioManager;

    public final Context context;

    public final VolumeConverter volumeSource;
    public float lastVolume;

    /**
     * Must be a VolumeDispatcher, because notifyVolumeChanged casts it and throws
     * ClassCastException otherwise.
     */
    public final VolumeChangeListener listener;

    public VolumeObserver(Handler handler, Context context, VolumeConverter volumeSource, VolumeChangeListener listener) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeSource = volumeSource;
        this.listener = listener;
    }

    /**
     * 获取系统当前音量，返回 0 到 1 之间的比例
     */
    public final float readVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Objects.requireNonNull(volumeSource);
        float volume;
        // Example: a level of 7 out of 15 gives about 0.467. A zero maximum or a zero current
        // level yields 0 without dividing, and the clamp caps a current level above the maximum at
        // 1.
        if (maxVolume > 0 && currentVolume > 0) {
            volume = (float) currentVolume / maxVolume;
            if (volume > 1.0f) {
                volume = 1.0f;
            }
        } else {
            volume = 0.0f;
        }

        return volume;
    }

    /**
     * 内容变化时重新读取音量
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float curVolume = readVolume();
        if (curVolume != lastVolume) {
            lastVolume = curVolume;
            notifyVolumeChanged();
        }
    }

    // 把新音量同步给所有会话
    public final void notifyVolumeChanged() {
        VolumeDispatcher dispatcher = (VolumeDispatcher) listener;
        float volume = lastVolume;
        dispatcher.volume = volume;
        // Falls back to the shared SessionRegistry the first time no registry is set, and keeps it
        // for later calls.
        if (dispatcher.registry == null) {
            dispatcher.registry = SessionRegistry.INSTANCE;
        }
        for (TrackedSession session : dispatcher.registry.getSessions()) {
            session.publisher.setVolume(volume);
        }
    }

}
