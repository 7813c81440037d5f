/*
 * Items enter through enqueueAudio and leave through playQueueFor, which polls them one at a time.
 * The first item after an idle period starts a chain that requests audio focus once. An empty poll
 * ends the chain by clearing playing and giving focus up. playing is changed only under the
 * queue's monitor, so a second enqueue never starts a second chain while one runs.
 */
package nl.talririx.fmcore.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.PriorityQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nl.talririx.fmcore.util.PreferenceKeys;

/**
 * Plays queued sound files from assets/mp3 and TTS texts one item after another. Each item plays
 * its sound file first and then speaks its text; audio focus is held while the queue runs.
 */
public final class SoundQueuePlayer {
    public static final AudioLogger Companion = new AudioLogger((byte) 0);

    private final Context context;
    /**
     * 11 is only the initial capacity; PriorityComparator sets the order in which items come out,
     * not the order of insertion.
     */
    private final PriorityQueue<AudioQueueItem> queue = new PriorityQueue<AudioQueueItem>(11, PriorityComparator.INSTANCE);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TtsManager settings;
    private final AudioManager audioManager;
    private boolean playing;

    private SoundQueuePlayer(Context context) {
        this.context = context;
        this.settings = TtsManager.factory.getInstance(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public SoundQueuePlayer(Context context, byte b) {
        this(context);
    }

    public static SoundQueuePlayer getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public final boolean isPlaying() {
        return playing;
    }

    /**
     * Adds an item; when the queue was idle it starts playing at once. onFinished may be null.
     */
    public final void enqueueAudio(String soundFileName, String tts, Function0<Unit> onFinished) {
        synchronized (queue) {
            queue.add(new AudioQueueItem(0, soundFileName, tts, onFinished));
            if (playing) {
                return;
            }
            playing = true;
        }
        configureAudioManagerFor(this);
    }

    public static void playSoundFile(SoundQueuePlayer player, String soundFileName) {
        player.enqueueAudio(soundFileName, null, null);
    }

    public static void playTts(SoundQueuePlayer player, String text) {
        player.enqueueAudio(null, text, null);
    }

    static TtsManager getSettings(SoundQueuePlayer player) {
        return player.settings;
    }

    static Handler getMainHandler(SoundQueuePlayer player) {
        return player.mainHandler;
    }

    /**
     * The default set-up: navigation guidance on the music stream.
     */
    static void configureAudioManagerFor(SoundQueuePlayer player) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // STREAM_MUSIC affects focus only below Android O, where no attributes are used for focus;
        // it is still passed on to every SoundPlayer.
        applyVolumeAndFocusFor(player, audioAttributes, AudioManager.STREAM_MUSIC);
    }

    static void applyVolumeAndFocusFor(SoundQueuePlayer player, AudioAttributes audioAttributes, int streamType) {
        if (player.audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Transient focus lets other audio lower its volume instead of stopping. It is
                // requested here once per chain, not per item.
                AudioFocusManager.requestFocus(player.audioManager, new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                        .setAudioAttributes(audioAttributes).build());
            } else {
                AudioFocusHelper.requestFocus(player.audioManager, streamType);
            }
        }
        // Playback goes on even without an audio manager; then focus is neither requested nor
        // given up.
        playQueueFor(player, audioAttributes, streamType);
    }

    /**
     * Plays the next item, or gives up audio focus when the queue is empty.
     */
    static void playQueueFor(SoundQueuePlayer player, AudioAttributes audioAttributes, int streamType) {
        AudioQueueItem item;
        synchronized (player.queue) {
            item = player.queue.poll();
            if (item == null) {
                player.playing = false;
            }
        }
        if (item == null) {
            if (player.audioManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioFocusManager.abandonFocus(player.audioManager);
                } else {
                    AudioFocusHelper.abandonFocus(player.audioManager);
                }
            }
            return;
        }
        player.playItem(item, audioAttributes, streamType);
    }

    private void playItem(AudioQueueItem item, AudioAttributes audioAttributes, int streamType) {
        SpeakTask speak = new SpeakTask(this, item, audioAttributes, streamType);
        // The SpeakTask is built first because SoundPlayer's constructor receives it.
        SoundPlayer sound = new SoundPlayer(context, item.soundFileName != null ? item.soundFileName : "", audioAttributes, streamType, speak, (byte) 0);
        AssetFileDescriptor fd = sound.fileDescriptor;
        // With no descriptor there is nothing to play, so the timer and MediaPlayer that
        // SoundPlayer created are released at once and speak runs directly.
        if (fd == null) {
            sound.timer.cancel();
            sound.mediaPlayer.release();
            speak.invoke();
            return;
        }
        try {
            // The attributes and data source must be set before prepare. The listeners are set
            // before start, so an early completion or error still reaches SoundPlayer.
            sound.mediaPlayer.setAudioAttributes(audioAttributes);
            sound.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            sound.mediaPlayer.setOnCompletionListener(sound);
            sound.mediaPlayer.setOnErrorListener(sound);
            float volume = PreferenceKeys.volume.get(context);
            sound.mediaPlayer.setVolume(volume, volume);
            sound.mediaPlayer.prepare();
            // getDuration gives -1 when the length is unknown. A 2300 ms clip therefore times out
            // at 3300 ms, and an unknown length at 1000 ms.
            sound.mediaPlayer.start();
            // Ends a sound that never reports completion a second after its length.
            sound.timer.schedule(new SoundTimeoutTask(sound), Math.max(sound.mediaPlayer.getDuration(), 0) + 1000L);
        } catch (Exception e) {
            AudioLogger.logError("[SoundPlayer] Exception playing sound file " + item.soundFileName + ": " + e);
            // A thrown failure goes through onError with zero codes, so it is handled like an
            // error that MediaPlayer reports itself.
            sound.onError(sound.mediaPlayer, 0, 0);
        }
    }
}
