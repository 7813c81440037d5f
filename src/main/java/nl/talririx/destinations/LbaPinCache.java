package nl.talririx.destinations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.parsers.PinBitmapReader;
import nl.talririx.fmcore.network.WebserviceClient;

/**
 * Pins are cached as PNG files in the app's internal files directory, named by pinFileName.
 */
public class LbaPinCache {
    protected WebserviceClient imageLoader;
    protected Context context;

    /**
     * Get LBA pin bitmap, download if necessary (blocks thread!)
     *
     * @param lba Lba to predownload pin for
     * @return True is operation finished successfully
     */
    public final boolean predownloadPin(Lba lba) {

        boolean ok = true;

        try {

            if (!isPinCached(lba)) {

                // only a failure while downloading or storing counts as unsuccessful
                ok = false;

                // point to filename for pin
                String fileName = pinFileName(lba);

                // get pin url for the lba
                String lbaPinUrl = ConfigHolder.getStringProvider().getTitleForLba(this.context, lba);

                // make call to get pin as bitmap (this blocks the calling thread!)
                Bitmap pin = imageLoader.get(lbaPinUrl, new PinBitmapReader());

                // store image in local storage
                File destinationFile = new File(this.context.getFilesDir(), fileName);
                FileOutputStream outStream = new FileOutputStream(destinationFile);
                // The quality value is ignored for PNG, which is lossless.
                pin.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();

                ok = true;
            }

        } catch (Exception ex) {
            new StringBuilder("Exception while predownloading LBA pin: ").append(ex.getMessage());
        }

        return ok;
    }

    /**
     * Check if file exists for LBA pin
     *
     * @param lba Lba to predownload pin for
     * @return True is pin is already cached
     */
    private boolean isPinCached(Lba lba) {

        String fileName = pinFileName(lba);

        // The compare ignores case, so a stored name differing only in case counts as cached.
        for (String name : this.context.fileList()) {
            if (name.equalsIgnoreCase(fileName)) {
                // file exist for LBA name
                return true;
            }
        }
        return false;
    }

    /**
     * Return pin for LBA, predownloads computed asset when not present in cache
     *
     * @param lba Lba to get pin for
     * @return Pin descriptor (blocks thread)
     */
    public final BitmapDescriptor getPinDescriptor(Lba lba) {

        BitmapDescriptor descriptor = null;

        try {
            if (isPinCached(lba)) {
                // fromFile resolves the bare file name against the app's internal storage, where
                // predownloadPin wrote it.
                descriptor = BitmapDescriptorFactory.fromFile(pinFileName(lba));
            } else {
                // do a predownload (will block the thread), use defaults immediately after
                predownloadPin(lba);
            }
        } catch (Exception ex) {
            new StringBuilder("Exception loading LBA pin: ").append(ex.toString());
        }

        // This covers a first-time fetch, a failed fetch and any exception. The default pin is
        // shown until a later call finds the file.
        if (null == descriptor) {
            // use default pin
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_vananaarbeter);
        }

        return descriptor;
    }


    /**
     * Return pin for LBA as Android drawable, predownloads computed asset when not present in cache
     *
     * @param lba Lba to get pin for
     * @return Pin descriptor (blocks thread)
     */
    public final Drawable getPinDrawable(Lba lba) {

        // Returns null when the pin is not cached yet or cannot be decoded. There is no default
        // drawable here, unlike getPinDescriptor.
        BitmapDrawable drawable = null;

        try {

            if (isPinCached(lba)) {

                // Read input stream and convert to drawable
                FileInputStream inStream = this.context.openFileInput(pinFileName(lba));
                // decodeStream returns null for unreadable data rather than throwing.
                Bitmap pinBitmap = BitmapFactory.decodeStream(inStream);

                if (null != pinBitmap) {
                    // Create drawable
                    drawable = new BitmapDrawable(context.getResources(), pinBitmap);
                }

            } else {
                // do a predownload (will block the thread), use defaults immediately after
                predownloadPin(lba);
            }

        } catch (Exception ex) {
            new StringBuilder("Exception loading LBA pin drawable: ").append(ex);
        }

        return drawable;
    }

    /**
     * Returns filename of file for LBA for local storage
     *
     * @param lba Lba object to determine filename for
     * @return Filename (not fully qualified, just filename)
     */
    private static String pinFileName(Lba lba) {
        // The name depends only on note, so lbas sharing a note share one cached pin.
        return "lba-img-" + lba.note;
    }
}
