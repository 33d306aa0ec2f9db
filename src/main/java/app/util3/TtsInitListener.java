/*
 * Finishes setting up the shared TtsHolder.tts after its engine initialises and tells the optional
 * callback whether it can be used. The result is true only when the engine list holds one specific
 * package name and setting Korean returns neither the missing-data nor the not-supported code;
 * every other path reports false.
 */
package app.util3;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsHolder.BooleanCallback listener;

    public TtsInitListener(TtsHolder.BooleanCallback booleanCallback) {
        this.listener = booleanCallback;
    }

    @Override
    public final void onInit(int i) {
        TtsHolder.BooleanCallback booleanCallback = this.listener;
        // 0 is TextToSpeech.SUCCESS; any other status clears TtsHolder.tts and reports false.
        if (i == 0) {
            TextToSpeech textToSpeech = TtsHolder.tts;
            Intrinsics.checkNotNull(textToSpeech);
            // Scans the engine list up to the first name match; an empty list reports false.
            int size = textToSpeech.getEngines().size();
            int i2 = 0;
            boolean z = false;
            while (true) {
                if (i2 >= size) {
                    break;
                }
                TextToSpeech textToSpeech2 = TtsHolder.tts;
                Intrinsics.checkNotNull(textToSpeech2);
                if (textToSpeech2.getEngines().get(i2).name.equals("com.google.android.tts")) {
                    z = true;
                    break;
                }
                i2++;
            }
            if (!z) {
                if (booleanCallback != null) {
                    booleanCallback.onResult(false);
                }
            } else {
                TextToSpeech textToSpeech5 = TtsHolder.tts;
                Intrinsics.checkNotNull(textToSpeech5);
                // Any return value other than these two codes counts as success.
                int language2 = textToSpeech5.setLanguage(Locale.KOREA);
                // -2: language not supported, -1: language data missing
                if (language2 == -2 || language2 == -1) {
                    if (booleanCallback != null) {
                        booleanCallback.onResult(false);
                        return;
                    }
                    return;
                }
                TextToSpeech textToSpeech6 = TtsHolder.tts;
                if (textToSpeech6 != null) {
                    // The listener is installed before true is reported, so callers already find
                    // it in place.
                    textToSpeech6.setOnUtteranceProgressListener(new TtsUtteranceListener());
                }
                if (booleanCallback != null) {
                    booleanCallback.onResult(true);
                }
            }
        } else {
            TtsHolder.tts = null;
            if (booleanCallback != null) {
                booleanCallback.onResult(false);
            }
        }
    }
}
