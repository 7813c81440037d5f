/*
 * Reads how long a bundled audio asset under mp3/ plays, in milliseconds, through
 * MediaMetadataRetriever, and returns -1 on any failure.
 */
package nl.talririx.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

public final class MediaDurations {
    public static int getMp3Duration(Context context, String filename) {
        int duration;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("mp3/" + filename);
            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    // The offset and length are needed because an asset descriptor points into the
                    // packaged file rather than at a file of its own.
                    metaRetriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
                            .getLength());
                    duration = Integer.parseInt(metaRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    metaRetriever.release();
                }
            } finally {
                afd.close();
            }
        } catch (Exception ex) {
            // This is also reached when the duration key is missing, because parsing null throws.
            return -1;
        }
        return duration;
    }
}
