/*
 * Hands the whole stream to BitmapFactory.decodeStream and returns its result. The stream is not
 * closed here, so the caller stays responsible for it.
 */
package nl.talririx.fmcore.data.parsers;

import android.graphics.BitmapFactory;

import java.io.InputStream;

import nl.talririx.fmcore.data.json.StreamParser;

/**
 * Decodes a downloaded pin image; null when the body is no image.
 */
public final class PinBitmapReader implements StreamParser<android.graphics.Bitmap> {
    @Override
    public android.graphics.Bitmap parse(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
