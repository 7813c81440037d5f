/*
 * Sets up a platform SpeechRecognizer for an activity, wraps it in a SpeechPopup, and prepares the
 * RECOGNIZE_SPEECH intent that configures a listening session. The constructor only builds these
 * objects and does not start listening.
 */
package nl.talririx.managers.speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.SpeechRecognizer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.ui.overlay.SpeechPopup;

/**
   Provides access to the system speech recognizer and includes additional configuration, supplied
   by [activity] and the result [callback].
 */
public final class SpeechSession {
    final SpeechPopup recognizerWrapper;
    final Function2<Boolean, String, Unit> resultCallback;
    final Intent recognizerIntent;
    public final Activity activity;
    public final SpeechRecognizer recognizer;
    private final int minimumSpeechMillis;
    private final int completeSilenceMillis;

    public SpeechSession(Activity activity, Function2<? super Boolean, ? super String, Unit> callback)
    {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.activity = activity;
        this.resultCallback = (Function2<Boolean, String, Unit>) callback;
        this.minimumSpeechMillis = 3200;
        // The silence window is derived from the minimum, 3200 + 3600 = 6800 ms of silence before
        // input counts as complete, so changing minimumSpeechMillis shifts both values.
        this.completeSilenceMillis = this.minimumSpeechMillis + 3600;
        this.recognizer = SpeechRecognizer.createSpeechRecognizer((Context) this.activity);
        SpeechRecognizer speechRecognizer = this.recognizer;
        Intrinsics.checkExpressionValueIsNotNull(speechRecognizer, "speechRecognizer");
        this.recognizerWrapper = new SpeechPopup(speechRecognizer);
        // Partial results are requested so that the recognizer can deliver interim text to a
        // listener's onPartialResults.
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.PARTIAL_RESULTS", true).putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", this.minimumSpeechMillis).putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", this.completeSilenceMillis);
        SupportedLanguage forcedLanguage = LocaleHelper.getLanguage((Context) this.activity);
        Intrinsics.checkExpressionValueIsNotNull((Object) forcedLanguage, "LocaleHelper.getLanguage(activity)");
        // The language extra is a BCP 47 tag built from the locale of LocaleHelper's language, for
        // example "nl-NL", so recognition follows that language and not the device default.
        this.recognizerIntent = intent.putExtra("android.speech.extra.LANGUAGE", forcedLanguage.getLocale().toLanguageTag());
    }
}
