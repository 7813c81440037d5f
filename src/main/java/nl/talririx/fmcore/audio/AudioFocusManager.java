/*
 * Keeps the last AudioFocusRequest given to requestFocus in a static field so that abandonFocus
 * can hand the same object back to the AudioManager. abandonFocus then clears the field. A later
 * request overwrites the stored one, so only the most recent request is abandoned.
 */
package nl.talririx.fmcore.audio;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Provides a simple interface to request and abandon audio focus.
 */
public final class AudioFocusManager {
    private static AudioFocusRequest focusRequest;

    public static final AudioFocusManager INSTANCE = new AudioFocusManager();

    private AudioFocusManager() {
    }

    public static void requestFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        Intrinsics.checkParameterIsNotNull(audioManager, "audioManager");
        Intrinsics.checkParameterIsNotNull(audioFocusRequest, "audioFocusRequest");
        // The request is stored before the call, and the call's result is ignored, so abandonFocus
        // releases it whether or not focus was granted.
        focusRequest = audioFocusRequest;
        audioManager.requestAudioFocus(audioFocusRequest);
    }

    public static void abandonFocus(AudioManager audioManager) {
        Intrinsics.checkParameterIsNotNull(audioManager, "audioManager");
        AudioFocusRequest focusRequest = AudioFocusManager.focusRequest;
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        AudioFocusManager.focusRequest = null;
    }
}
