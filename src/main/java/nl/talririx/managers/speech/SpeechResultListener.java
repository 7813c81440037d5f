/*
 * Adapts the platform RecognitionListener to two Kotlin callbacks. Final results call
 * resultCallback with true and the first recognized string, and errors call it with false and the
 * error code as text. Partial results pass their first string to partialCallback, and all other
 * recognizer events are ignored.
 */
package nl.talririx.managers.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;

/**
   Contains a [callback] capable of handling the speech recognition results, as well as a
   [partialCallback] for partial results.
 */
public final class SpeechResultListener implements RecognitionListener {
    /**
     * The first argument tells success; the second is the recognized text on success or the
     * decimal error code on failure.
     */
    private final Function2<Boolean, String, Unit> resultCallback;
    private Function1<? super String, Unit> partialCallback;

    @Override
    public final void onPartialResults(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        // Partial bundles may lack results or hold none; those are ignored rather than reported as
        // an error.
        if (results == null || results.isEmpty()) {
            return;
        }
        Function1<? super String, Unit> callback = this.partialCallback;
        Object obj = results.get(0);
        Intrinsics.checkExpressionValueIsNotNull(obj, "results[0]");
        ((Function1) callback).invoke(obj);
    }

    @Override
    public final void onError(int error) {
        // Error code 7 reaches the callback as (false, "7"), so callers must parse the string to
        // tell codes apart.
        this.resultCallback.invoke(false, String.valueOf(error));
    }

    @Override
    public final void onResults(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        Function2<Boolean, String, Unit> callback = this.resultCallback;
        // Only the first entry of the result list is forwarded; any further alternatives are
        // dropped.
        Object obj = results.get(0);
        Intrinsics.checkExpressionValueIsNotNull(obj, "results[0]");
        ((Function2) callback).invoke(true, obj);
    }

    /**
     * The remaining callbacks are required by RecognitionListener and do nothing.
     */
    @Override public final void onBeginningOfSpeech() {}
    @Override public final void onEndOfSpeech() {}

    @Override public final void onReadyForSpeech(Bundle bundle) {}
    @Override public final void onBufferReceived(byte[] buffer) {}
    @Override public final void onEvent(int eventType, Bundle bundle) {}

    @Override public final void onRmsChanged(float rmsdB) {}

    public SpeechResultListener(Function2<? super Boolean, ? super String, Unit> callback, Function1<? super String, Unit> partialCallback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Intrinsics.checkParameterIsNotNull(partialCallback, "partialCallback");
        this.resultCallback = (Function2<Boolean, String, Unit>) callback;
        this.partialCallback = partialCallback;
    }
}
