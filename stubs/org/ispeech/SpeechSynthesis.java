// Stand-in for the iSpeech SDK (not served by any registry here): it holds no key and makes no network call,
// but speaks the text through Android's own TextToSpeech engine and reports its progress as iSpeech events.
package org.ispeech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

public class SpeechSynthesis {

    private final TextToSpeech tts;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SpeechSynthesisEvent event;
    private Locale language = Locale.getDefault();
    private int streamType = TextToSpeech.Engine.DEFAULT_STREAM;

    private SpeechSynthesis(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), null);
        // The engine reports on its own thread; iSpeech events arrive on the main thread.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                main.post(() -> event.onPlayStart());
            }

            @Override
            public void onDone(String utteranceId) {
                main.post(() -> event.onPlaySuccessful());
            }

            @Override
            public void onError(String utteranceId) {
                main.post(() -> event.onPlayFailed(new Exception("The speech engine failed to speak " + utteranceId)));
            }
        });
    }

    /** The service's verdict on the app's key. No service is here, so the key stands unless a test rejects it. */
    public static boolean keyRejected;

    public static SpeechSynthesis getInstance(Context context) throws InvalidApiKeyException {
        if (keyRejected) {
            throw new InvalidApiKeyException();
        }
        return new SpeechSynthesis(context);
    }

    /** "usenglishfemale" and the other US English voices speak US English; others the device's language. */
    public void setVoiceType(String voiceType) {
        language = voiceType.startsWith("usenglish") ? Locale.US : Locale.getDefault();
    }

    public void setSpeechSynthesisEvent(SpeechSynthesisEvent event) {
        this.event = event;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /** Throws BusyException when the engine refuses the text, as it does before it is ready. */
    public void speak(String text) throws BusyException, NoNetworkException {
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
        tts.setLanguage(language);
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, text) != TextToSpeech.SUCCESS) {
            throw new BusyException();
        }
    }
}
