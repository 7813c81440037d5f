/*
 * Opens sound files stored under the app's "mp3/" asset folder. It returns null, without throwing,
 * when the name is blank or the asset cannot be opened.
 */
package nl.talririx.fmcore.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import kotlin.text.StringsKt;

public final class SoundFileHelper {
    private SoundFileHelper() {
    }

    public SoundFileHelper(byte b) {
        this();
    }

    static AssetFileDescriptor openSoundFd(Context context, String fileName) {
        // A blank name, including one that is only whitespace, skips the asset lookup and returns
        // null.
        if (!StringsKt.isBlank(fileName)) {
            try {
                // For example, "ding.mp3" opens the asset at "mp3/ding.mp3".
                return context.getAssets().openFd("mp3/" + fileName);
            } catch (Exception e) {
                AudioLogger.logError("[SoundPlayer] Exception getting sound file descriptor for file " + fileName + ": " + e);
            }
        }
        return null;
    }
}
