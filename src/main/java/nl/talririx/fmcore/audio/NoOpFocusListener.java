package nl.talririx.fmcore.audio;

import android.media.AudioManager;

/**
 * Audio focus listener that ignores all focus changes.
 */
final class NoOpFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Shared instance. Focus changes are ignored, so playback is not paused by them.
     */
    public static final NoOpFocusListener INSTANCE = new NoOpFocusListener();

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
