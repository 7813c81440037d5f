/*
 * Decides whether a speed camera is reportable by passing its speed limit to the category mute
 * check, and a null camera gives false.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;

public final class SpeedCamReportChecks {

    private SpeedCamReportChecks() {

    }

    public SpeedCamReportChecks(byte b) {
        this();
    }

    public static boolean isSpeedCamReportable(final Context context, final SpeedCam speedCam) {
        return speedCam != null && SpeedCamCategories.isMutedByCategory(context, speedCam.speedLimit);
    }

}
