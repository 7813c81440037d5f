package nl.talririx.fmcore.audio;

import java.util.TimerTask;

/**
 * Timer task that stops the media player of a [SoundPlayer] and reports the playback as completed.
 */
public final class SoundTimeoutTask extends TimerTask {
    final SoundPlayer player;

    SoundTimeoutTask(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Runs on the timer thread. It stops playback, then finishes as if the sound had
        // completed.
        SoundPlayer.getMediaPlayer(this.player).stop();
        this.player.onCompletion(SoundPlayer.getMediaPlayer(this.player));
    }
}
