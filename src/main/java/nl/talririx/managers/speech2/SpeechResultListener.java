package nl.talririx.managers.speech2;

import android.os.Bundle;
import android.speech.RecognitionListener;

import c.e.a.b_2;
import c.e.a.c_2;
import c.e.b.l;
import c.o;

import java.util.ArrayList;

/**
   Contains a [callback] capable of handling the speech recognition results, as well as a
   [partialCallback] for partial results.
 */
public final class SpeechResultListener implements RecognitionListener {
    private final c_2<Boolean, String, o> resultCallback;
    private b_2<? super String, o> partialCallback;

    @Override
    public final void onPartialResults(Bundle bundle) {
        l.b(bundle, "bundle");
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        b_2<? super String, o> callback = this.partialCallback;
        // Only the first entry of the recognition list is passed on; any other alternatives are
        // dropped.
        Object obj = results.get(0);
        l.a(obj, "results[0]");
        ((b_2) callback).invoke(obj);
    }

    @Override
    public final void onError(int error) {
        // Errors reuse the result callback with false, and the String is then the numeric error
        // code, not recognised speech.
        this.resultCallback.invoke(false, String.valueOf(error));
    }

    @Override
    public final void onResults(Bundle bundle) {
        l.b(bundle, "bundle");
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        // True marks a final result, so the callback can tell it apart from the error path.
        c_2<Boolean, String, o> callback = this.resultCallback;
        Object obj = results.get(0);
        l.a(obj, "results[0]");
        ((c_2) callback).invoke(true, obj);
    }

    /**
     * These events are ignored; only partial results, final results and errors reach the
     * callbacks.
     */
    @Override public final void onBeginningOfSpeech() {}
    @Override public final void onEndOfSpeech() {}

    @Override public final void onReadyForSpeech(Bundle bundle) {}
    @Override public final void onBufferReceived(byte[] buffer) {}
    @Override public final void onEvent(int eventType, Bundle bundle) {}

    @Override public final void onRmsChanged(float rmsdB) {}

    /**
     * The result callback gets every outcome. The partial callback only sees interim text.
     */
    public SpeechResultListener(c_2<? super Boolean, ? super String, o> callback, b_2<? super String, o> partialCallback) {
        l.b(callback, "callback");
        l.b(partialCallback, "partialCallback");
        this.resultCallback = (c_2<Boolean, String, o>) callback;
        this.partialCallback = partialCallback;
    }
}
