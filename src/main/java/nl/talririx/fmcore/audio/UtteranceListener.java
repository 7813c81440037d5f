package nl.talririx.fmcore.audio;

import android.speech.tts.UtteranceProgressListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UtteranceListener extends UtteranceProgressListener {
    final Function0<Unit> callback;

    UtteranceListener(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public final void onDone(String str) {
        // Done and both error callbacks invoke the callback, so speech failures still advance the
        // queue.
        this.callback.invoke();
    }

    @Override
    public final void onError(String str) {
        this.callback.invoke();
    }

    @Override
    public final void onError(String str, int i) {
        this.callback.invoke();
    }

    @Override
    public final void onStart(String str) {
    }
}
