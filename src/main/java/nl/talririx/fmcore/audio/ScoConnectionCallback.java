/*
 * Kotlin callback that receives whether Bluetooth SCO connected and configures the owning
 * SoundQueuePlayer to match. On success it applies volume and focus for the stored attributes and
 * stream type. On failure it logs an error and falls back to the player's default AudioManager
 * setup.
 */
package nl.talririx.fmcore.audio;

import android.media.AudioAttributes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the result of connecting Bluetooth SCO.
 */
final class ScoConnectionCallback extends Lambda implements Function1 {
    final SoundQueuePlayer manager;
    final AudioAttributes audioAttributes;
    final int streamType;

    @Override
    public final Object invoke(Object obj) {
        // The argument is unboxed from Boolean, so passing null would throw.
        if (((Boolean) obj).booleanValue()) {
            AudioLogger.logInfo("Bluetooth Sco connected, configuring audio manager.");
            SoundQueuePlayer soundQueuePlayer = this.manager;
            AudioAttributes audioAttributes = this.audioAttributes;
            Intrinsics.checkExpressionValueIsNotNull(audioAttributes, "audioAttributes");
            // The stream type forwarded here is the value set by the constructor, which is 0.
            SoundQueuePlayer.applyVolumeAndFocusFor(soundQueuePlayer, audioAttributes, streamType);
        } else {
            AudioLogger.logError("Bluetooth Sco could not connect, falling back to the default settings");
            SoundQueuePlayer.configureAudioManagerFor(this.manager);
        }
        return Unit.INSTANCE;
    }

    ScoConnectionCallback(SoundQueuePlayer manager, AudioAttributes audioAttributes) {
        super(1);
        this.manager = manager;
        this.audioAttributes = audioAttributes;
        this.streamType = 0;
    }
}
