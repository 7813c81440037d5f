/*
 * Text view that loads a Roboto font from a raw resource and applies it from every constructor
 * through the overridable setup method. Typeface is created here from a file path. So
 * getFontFromRes first copies the resource stream into a temporary file in the cache directory,
 * builds the Typeface from that file, and then deletes it.
 */
package nl.selvoto.flister.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import be.landeto.touringmobilis.R;

public class RobotoTextView extends TextView {

    private static final String TAG = RobotoTextView.class.getSimpleName();

    public RobotoTextView(Context context) {
        super(context);
        setup();
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Subclasses override this to pick another font. Because the constructors call it, an override
     * runs before the subclass's fields are initialized.
     */
    protected void setup() {
        if(!isInEditMode()) {
            Typeface roboto = getFontFromRes(R.raw.roboto_regular);
            setTypeface(roboto, Typeface.NORMAL);
        }
    }

    /**
     * Returns the Typeface for a raw resource id, or null when reading the stream or writing the
     * file throws an IOException.
     */
    protected Typeface getFontFromRes(int resource) {
        InputStream is = null;
        try {
            is = getResources().openRawResource(resource);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Could not find font in resources!");
        }

        // Putting the current time in milliseconds into the name gives calls made at different
        // times different files.
        String outPath = getContext().getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";

        try {
            // The buffer is sized to the bytes available without blocking. The loop keeps reading
            // until read returns a non-positive count, so even a smaller buffer copies the whole
            // stream.
            byte[] buffer = new byte[is.available()];
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

            int bytesRead = 0;
            while((bytesRead = is.read(buffer)) > 0)
                bos.write(buffer, 0, bytesRead);

            bos.close();

            // The output stream is closed before createFromFile reads the file, and the file is
            // deleted only after the Typeface is built.
            Typeface tf = Typeface.createFromFile(outPath);

            // clean up
            new File(outPath).delete();

            return tf;
        } catch (IOException e) {
            Log.e(TAG, "Error reading in font!");
            return null;
        }
    }
}
