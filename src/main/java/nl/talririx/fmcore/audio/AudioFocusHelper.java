/*
 * Shares one focus listener between its two calls through a static field. requestFocus installs
 * the no-op listener if none is held and asks for focus on the given stream. abandonFocus releases
 * focus for that same listener and then clears the field.
 */
package nl.talririx.fmcore.audio;

import android.media.AudioManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Requests and abandons audio focus through an [AudioManager.OnAudioFocusChangeListener].
 */
public final class AudioFocusHelper {
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    public static final AudioFocusHelper INSTANCE = new AudioFocusHelper();

    private AudioFocusHelper() {
    }

    public static void requestFocus(AudioManager audioManager, int type) {
        Intrinsics.checkParameterIsNotNull(audioManager, "audioManager");
        if (focusListener == null) {
            focusListener = NoOpFocusListener.INSTANCE;
        }
        // type is passed as the stream type, and the duration hint is always transient gain.
        audioManager.requestAudioFocus(focusListener, type, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void abandonFocus(AudioManager audioManager) {
        Intrinsics.checkParameterIsNotNull(audioManager, "audioManager");
        AudioManager.OnAudioFocusChangeListener focusListener = AudioFocusHelper.focusListener;
        if (focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        // The field is cleared even when nothing was held, so the next request installs the
        // listener again.
        AudioFocusHelper.focusListener = null;
    }
}
