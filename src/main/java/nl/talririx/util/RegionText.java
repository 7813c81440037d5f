package nl.talririx.util;

import android.content.Context;

import be.landeto.touringmobilis.R;

/**
 * Static helper class to handle regions
 */
public final class RegionText {

    /**
     * Method to get the correct region text
     *
     * @param region  Integer region id
     * @param context Application context
     * @return Returns the correct region text
     */
    public static String getRegionText(Integer region, Context context) {
        // The Integer is unboxed here, so null throws NullPointerException. Unlisted ids,
        // including negatives, get the default text.
        switch (region) {
            case 13:
            case 23:
            case 1:
            case 0:
                return context.getString(R.string.geLuBeNeText);
            case 33:
            case 9:
                return context.getString(R.string.swDeText);
            case 34:
                return context.getString(R.string.swText);
            case 12:
                return context.getString(R.string.frText);
            case 37:
                // The app name fills the format argument of this string.
                return context.getString(R.string.unknownText, context.getString(R.string.app_name));
            default:
                return context.getString(R.string.defaultText);
        }
    }
}
