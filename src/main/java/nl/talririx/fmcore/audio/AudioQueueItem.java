/*
 * Immutable queue entry for SoundQueuePlayer, holding a priority, an optional sound file name,
 * optional TTS text and an optional completion callback. PriorityComparator orders entries by
 * priority. SpeakTask speaks the tts text and then posts onFinished to the main handler. equals
 * and hashCode cover all four fields.
 */
package nl.talririx.fmcore.audio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The item that can be added to the [SoundQueuePlayer].
 * It contains the name of the sound file that will be played and the text that will be spoken by TTS.
 *
 * Items with a higher priority are ordered first.
 */
public final class AudioQueueItem {
    final int priority;
    final String soundFileName;
    final String tts;
    /**
     * May be null. SpeakTask only invokes it after a null check.
     */
    final Function0<Unit> onFinished;

    public AudioQueueItem(int priority, String soundFileName, String tts, Function0<Unit> onFinished) {
        this.priority = priority;
        this.soundFileName = soundFileName;
        this.tts = tts;
        this.onFinished = onFinished;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AudioQueueItem) {
                AudioQueueItem audioQueueItem = (AudioQueueItem) obj;
                // The callbacks are compared with their own equals, so two items with equal text
                // but different callback objects may not be equal.
                if ((this.priority == audioQueueItem.priority) && Intrinsics.areEqual(this.soundFileName, audioQueueItem.soundFileName) && Intrinsics.areEqual(this.tts, audioQueueItem.tts) && Intrinsics.areEqual(this.onFinished, audioQueueItem.onFinished)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2 = 0;
        // The fields are folded in order: priority, sound file name, tts, callback, with null
        // hashing to 0. For example, priority 1 with all other fields null gives ((31+0)·31+0)·31
        // = 29791.
        int i3 = this.priority * 31;
        String str = this.soundFileName;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        i = (i3 + i) * 31;
        Object obj = this.tts;
        if (obj != null) {
            i2 = obj.hashCode();
        }
        i2 = (i2 + i) * 31;
        obj = this.onFinished;
        if (obj != null) {
            i2 += obj.hashCode();
        }
        return i2;
    }

    @Override
    public final String toString() {
        return "AudioQueueItem(priority=" + this.priority + ", soundFileName=" + this.soundFileName + ", tts=" + this.tts + ", onFinished=" + this.onFinished + ")";
    }
}
