/*
 * Reports whether Google Play services can be used. Any status other than ConnectionResult.SUCCESS
 * counts as unavailable.
 */
package nl.talririx.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesChecker {

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();

        int available = api.isGooglePlayServicesAvailable(context);

        return available == ConnectionResult.SUCCESS;
    }
}
