/*
 * Turns utterance progress into a single callback. Done and both error variants invoke it, start
 * is ignored, and the utterance id is not checked.
 */
package nl.talririx.fmcore.audio;

import android.speech.tts.UtteranceProgressListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UtteranceListener extends UtteranceProgressListener {
    final Function0<Unit> callback;

    UtteranceListener(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onDone(String utteranceId) {
        this.callback.invoke();
    }

    @Override
    public final void onError(String utteranceId) {
        this.callback.invoke();
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        this.callback.invoke();
    }

    @Override
    public final void onStart(String utteranceId) {
    }
}
