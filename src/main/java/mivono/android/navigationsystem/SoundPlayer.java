/*
 * Plays short PCM clips through AudioTrack and manages the device audio state around them.
 * playAudio wraps each clip in doPlay, which counts clips in flight: the first clip to start runs
 * the preparation (fade hook, saved speakerphone state, optional speakerphone, audio focus) and
 * the last to finish undoes it. Playback blocks the calling thread until the clip ends, so callers
 * on different threads can overlap and share one preparation. destroy sets a flag that cuts
 * playback waits short and drops the context and navigation system references once no clip is in
 * flight.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public class SoundPlayer {
    private NavigationSystem navigationSystem;
    private Context context;
    /**
     * Only logs focus changes; the same instance is passed to abandonAudioFocus, which matches the
     * earlier request by listener.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.LogI("[SoundPlayer] onAudioFocusChange: " + focusChange);
                }
            };

    private AudioState systemAudioState;
    /**
     * Number of clips currently inside doPlay, guarded by this object's lock; zero means the audio
     * state is not prepared.
     */
    private int numSoundsInQueue = 0;
    /**
     * Volatile because the playback loop reads it on the playing thread while destroy sets it from
     * another.
     */
    private volatile boolean isDestroyed = false;

    SoundPlayer(NavigationSystem navigationSystem) {
        this.navigationSystem = navigationSystem;
        context = NavigationSystem.getContext();
    }

    public void playAudio(final byte[] audioData, final float volume, final int channelsCount,
            final int samplingRate, final int bitsPerSample, final boolean shouldFade,
            final boolean playOverPhoneSpeaker) {
        Logger.LogI(
                String.format(
                        "[SoundPlayer] playAudio, volume: %f, channelsCount: %d, samplingRate: %d, bitsPerSample: %d, fadeMusic: %b, playOverPhoneSpeaker: %b",
                        volume,
                        channelsCount,
                        samplingRate,
                        bitsPerSample,
                        shouldFade,
                        playOverPhoneSpeaker));
        doPlay(
                new Runnable() {
                    @Override
                    public void run() {
                        // Voice call stream when playing over the phone speaker, music stream
                        // otherwise; prepareAudioPlayback requests focus for the same stream.
                        doPlayAudio(
                                audioData,
                                volume,
                                channelsCount,
                                samplingRate,
                                bitsPerSample,
                                playOverPhoneSpeaker ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
                    }
                },
                shouldFade,
                playOverPhoneSpeaker);
    }

    public void destroy() {
        // Set before taking the lock so clips playing outside it see the flag at their next 50 ms
        // poll and stop early.
        isDestroyed = true;
        synchronized (this) {
            // While clips are playing, the last one to end clears these after its teardown.
            if (numSoundsInQueue == 0) {
                context = null;
                navigationSystem = null;
            }
        }
    }

    private void doPlay(
            Runnable runnable, boolean shouldFade, boolean playOverPhoneSpeaker) {
        synchronized (this) {
            // Only the first clip prepares; if preparation fails the clip is dropped and the count
            // stays unchanged. Preparation uses this call's flags, and teardown uses the flags of
            // whichever call brings the count back to zero.
            if (numSoundsInQueue == 0 && !prepareAudioPlayback(shouldFade, playOverPhoneSpeaker)) {
                return;
            }
            numSoundsInQueue++;
        }
        // Runs outside the lock so other clips can start and play at the same time; doPlayAudio
        // catches Exception, so the decrement below is reached after a failed clip too.
        runnable.run();
        synchronized (this) {
            numSoundsInQueue--;
            if (numSoundsInQueue == 0) {
                finishAudioPlayback(shouldFade);
                // A destroy that arrived while clips were playing leaves the references until this
                // point, after the teardown that still needs them.
                if (isDestroyed) {
                    context = null;
                    navigationSystem = null;
                }
            }
        }
    }

    final void doPlayAudio(byte[] audioData, float volume, int channelsCount,
                           int samplingRate, int bitsPerSample, int streamType) {
        // Any channel count other than 2 is set up as mono and any bit depth other than 16 as
        // 8-bit; static mode with a buffer the size of the clip loads it whole before play.
        try {
            // 1. Initialize AudioTrack with the given stream type and the suitable configuration.
            final AudioTrack audioTrack =
                    new AudioTrack(
                            streamType,
                            samplingRate,
                            channelsCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                            bitsPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT,
                            audioData.length,
                            AudioTrack.MODE_STATIC);
            // 2. Load data to the AudioTrack.
            audioTrack.write(audioData, 0 /* offsetInBytes */, audioData.length /* sizeInBytes */);
            // 3. Set volume and play.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setVolume needs API 21; older versions set the same gain on both channels
                // instead.
                audioTrack.setVolume(volume);
            } else {
                audioTrack.setStereoVolume(volume, volume);
            }
            audioTrack.play();

            // 4. Wait for finishing the playback.
            int numChannels = channelsCount;
            // Frame count for the end-of-clip check, bytes divided by channels times bytes per
            // sample. Example: 8000 bytes of 16-bit stereo give 8000 / (2 * 2) = 2000 frames.
            int numFrames = audioData.length / (numChannels * (bitsPerSample / 8));

            // Blocks this thread, polling every 50 ms, until the track stops playing, its head
            // reaches the last frame, or destroy is called.
            while (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING &&
                    audioTrack.getPlaybackHeadPosition() < numFrames &&
                    !isDestroyed) {
                NavigationSystem.sleep(50);
            }

            // 5. Finish playback.
            audioTrack.stop();
            audioTrack.release();
        } catch (Exception e) {
            // Failures are logged and not rethrown, so doPlay still decrements its count and
            // restores the audio state.
            Logger.LogI("[SoundPlayer] doPlayAudio exception: " + e.toString());
            return;
        }
    }

    private boolean prepareAudioPlayback(boolean shouldFade, boolean playOverPhoneSpeaker) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager fails preparation before any state is changed.
        if (audioManager == null) {
            Logger.LogE("[SoundPlayer] playAudio: failed to get AudioManager");
            return false;
        }

        // The fade hook and the snapshot come before the speakerphone switch, so the saved state
        // is the one from before this player changed it.
        fadeMusic(shouldFade);
        saveSystemAudioState(audioManager);

        if (playOverPhoneSpeaker) {
            audioManager.setSpeakerphoneOn(true);
            Logger.LogI(
                    String.format(
                            "[SoundPlayer] Changed system audio state, mode: %d, isSpeakerphoneOn: %b, isBluetoothScoOn: %b",
                            audioManager.getMode(),
                            audioManager.isSpeakerphoneOn(),
                            audioManager.isBluetoothScoOn()));
        }

        // Transient focus during which other apps may keep playing at lower volume, requested for
        // the same stream the clip plays on.
        int audioFocusMode = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        int status =
                audioManager.requestAudioFocus(
                        audioFocusChangeListener,
                        playOverPhoneSpeaker ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC,
                        audioFocusMode);
        if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.LogE("[SoundPlayer] Failed to receive audio focus");
            // Undo the steps taken so far, since doPlay will run neither the clip nor the
            // teardown.
            restoreSystemAudioState(audioManager);
            unfadeMusic(shouldFade);
            return false;
        }

        Logger.LogI("[SoundPlayer] prepareAudioPlayback finished successfully");
        return true;
    }

    private void finishAudioPlayback(boolean shouldFade) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        // Reverses prepareAudioPlayback: restore the saved speakerphone setting, release focus,
        // then call the unfade hook.
        restoreSystemAudioState(audioManager);
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        unfadeMusic(shouldFade);
        Logger.LogI("[SoundPlayer] finishAudioPlayback finished successfully");
    }

    private void saveSystemAudioState(AudioManager audioManager) {
        // Keeps the earliest snapshot until restoreSystemAudioState clears it, so a second save
        // cannot record a state this player already changed.
        if (systemAudioState != null) {
            return;
        }
        systemAudioState = new AudioState();
        systemAudioState.mode = audioManager.getMode();
        systemAudioState.isSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        systemAudioState.isBluetoothScoOn = audioManager.isBluetoothScoOn();
        Logger.LogI(
                String.format(
                        "[SoundPlayer] Saved system audio state, mode: %d, isSpeakerphoneOn: %b, isBluetoothScoOn: %b",
                        systemAudioState.mode,
                        systemAudioState.isSpeakerphoneOn,
                        systemAudioState.isBluetoothScoOn));
    }

    private void restoreSystemAudioState(AudioManager audioManager) {
        if (systemAudioState == null) {
            return;
        }
        Logger.LogI("[SoundPlayer] Restoring system audio state");
        setAudioState(audioManager, systemAudioState);
        systemAudioState = null;
    }

    private void setAudioState(AudioManager audioManager, AudioState state) {
        audioManager.setSpeakerphoneOn(state.isSpeakerphoneOn);
    }

    private boolean isMusicPlaying() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    private void changeMusicVolumeGraduallyTo(
            final float targetVolume, final int sleepIntervalMilliseconds) {
    }

    private void fadeMusic(boolean shouldFade) {
        // Passes shouldFade to the NavigationSystem start-of-playback callback; unfadeMusic makes
        // the matching finish call.
        navigationSystem.OnStartAudioPlaying(shouldFade);
    }

    private void unfadeMusic(boolean shouldFade) {
        navigationSystem.OnFinishAudioPlaying(shouldFade);
    }

    class AudioState {
        int mode;
        boolean isSpeakerphoneOn;
        boolean isBluetoothScoOn;

        AudioState() {
            mode = AudioManager.MODE_INVALID;
            isSpeakerphoneOn = false;
            isBluetoothScoOn = false;
        }
    }
}
