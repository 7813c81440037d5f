/*
 * Runs after an item's sound file has played. It gets the TtsManager through
 * SoundQueuePlayer.getSettings and speaks the item's text on the given audio attributes and
 * stream. When speaking finishes or fails, TtsFinishedAction posts the item's callback to the main
 * thread and tells the SoundQueuePlayer to play the rest of the queue. If the text cannot be
 * spoken, that same action runs at once, so the queue moves on either way.
 */
package nl.talririx.fmcore.audio;

import android.media.AudioAttributes;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.util.PreferenceKeys;

/**
 * Speaks the TTS text of the item after its sound file was played, then continues the queue.
 */
final class SpeakTask extends Lambda implements Function0 {
    final SoundQueuePlayer manager;
    final AudioQueueItem item;
    final AudioAttributes audioAttributes;
    final int streamType;

    @Override
    public final Object invoke() {
        AudioLogger.logInfo("Audio file played successfully");
        // getSettings returns the TtsManager that owns the shared TextToSpeech engine.
        TtsManager ttsManager = SoundQueuePlayer.getSettings(this.manager);
        String text = this.item.tts;
        // A null text becomes empty, which the blank check below treats as nothing to speak.
        if (text == null) {
            text = "";
        }
        AudioAttributes audioAttributes = this.audioAttributes;
        int streamType = this.streamType;
        Function0<Unit> onFinished = new TtsFinishedAction();
        Intrinsics.checkParameterIsNotNull(text, "textToSpeak");
        Intrinsics.checkParameterIsNotNull(audioAttributes, "audioAttributes");
        Intrinsics.checkParameterIsNotNull(onFinished, "onFinished");
        // Three conditions are needed: the engine must have reported a successful init, the text
        // must not be blank, and the configured language or its fallback must be set. If any of
        // them fails, nothing is spoken.
        if (ttsManager.ready && !StringsKt.isBlank(text) && ttsManager.setLanguageWithFallback(ConfigHolder.getServiceConfig())) {
            // UtteranceListener calls onFinished on done and on both error callbacks, so the queue
            // continues even when speech fails.
            ttsManager.tts.setOnUtteranceProgressListener(new UtteranceListener(onFinished));
            ttsManager.tts.setAudioAttributes(audioAttributes);
            TextToSpeech engine = ttsManager.tts;
            Bundle bundle = new Bundle();
            // The stream type is passed as a string in the engine parameters, and the volume is
            // read from the stored preference for this context.
            bundle.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamType));
            bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, PreferenceKeys.volume.get(ttsManager.context));
            // QUEUE_ADD appends after any utterance already queued. The listener ignores the "fm"
            // id.
            engine.speak(text, TextToSpeech.QUEUE_ADD, bundle, "fm");
        } else {
            // The action runs directly so the queue does not stall when nothing is spoken.
            onFinished.invoke();
        }
        return Unit.INSTANCE;
    }

    SpeakTask(SoundQueuePlayer manager, AudioQueueItem item, AudioAttributes audioAttributes, int streamType) {
        super(0);
        this.manager = manager;
        this.item = item;
        this.audioAttributes = audioAttributes;
        this.streamType = streamType;
    }

    /**
     * Runs when the TTS is done: notifies the item on the main thread and plays the rest of the queue.
     */
    private final class TtsFinishedAction extends Lambda implements Function0 {
        TtsFinishedAction() {
            super(0);
        }

        @Override
        public final Object invoke() {
            AudioLogger.logInfo("TTS played successfully");
            // The item's callback is posted to the main handler rather than called here, so it
            // runs on the main thread whatever thread the utterance listener reports from.
            SoundQueuePlayer.getMainHandler(manager).post(new Runnable() {
                @Override
                public final void run() {
                    Function0<Unit> onFinished = item.onFinished;
                    if (onFinished != null) {
                        onFinished.invoke();
                    }
                }
            });
            // This is called right after posting, so the next item can start before the previous
            // item's callback has run.
            SoundQueuePlayer.playQueueFor(manager, audioAttributes, streamType);
            return Unit.INSTANCE;
        }
    }
}
