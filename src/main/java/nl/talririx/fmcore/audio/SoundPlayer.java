/*
 * Wraps one MediaPlayer that plays one sound asset. The constructor creates the player and a
 * Timer, and opens the file descriptor through SoundFileHelper, which may be null. Completion and
 * error end the same way: the player is released, the timer is cancelled and onFinished is called,
 * so the caller continues in either case. SoundTimeoutTask uses getMediaPlayer to stop playback
 * and then goes through onCompletion.
 */
package nl.talririx.fmcore.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Timer;

/**
 * Android MediaPlayer wrapper for playing a sound file with a callback for when it's finished.
 */
public final class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    final AudioAttributes audioAttributes;
    final int streamType;
    final Function0<Unit> onFinished;
    final MediaPlayer mediaPlayer;
    final AssetFileDescriptor fileDescriptor;
    final Timer timer;
    public static final SoundFileHelper factory = new SoundFileHelper((byte) 0);

    private SoundPlayer(Context context, String soundFileName, AudioAttributes audioAttributes, int streamType, Function0<Unit> onFinished) {
        this.audioAttributes = audioAttributes;
        this.streamType = streamType;
        this.onFinished = onFinished;
        this.mediaPlayer = new MediaPlayer();
        this.fileDescriptor = SoundFileHelper.openSoundFd(context, soundFileName);
        this.timer = new Timer();
    }

    public SoundPlayer(Context context, String soundFileName, AudioAttributes audioAttributes, int streamType, Function0 onFinished, byte b) {
        this(context, soundFileName, audioAttributes, streamType, onFinished);
    }

    /**
     * Static accessor that SoundTimeoutTask uses to stop the player before it forces completion.
     */
    public static final MediaPlayer getMediaPlayer(SoundPlayer player) {
        return player.mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released before onFinished is called, and cancelling the timer drops any
        // pending timeout task, so that task cannot later call stop on a released player.
        this.mediaPlayer.release();
        this.timer.cancel();
        this.onFinished.invoke();
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.mediaPlayer.release();
        this.timer.cancel();
        this.onFinished.invoke();
        // Returning false tells MediaPlayer that this listener did not handle the error.
        return false;
    }
}
