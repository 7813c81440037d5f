/*
 * The activity itself only routes taps: onClick compares the tapped view with the three icon
 * fields and opens the matching package. The view fields and installedCount are package-visible so
 * that MyAppsActivity_ can fill them, and the views are null until it has.
 */
package nl.talririx.controllers.activities.myapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import nl.talririx.controllers.activities.base.BaseActivity;

/**
 * Shows the club's apps with a mark on the installed ones. MyAppsActivity_ binds the views and
 * counts the installed apps; a tap on an icon opens that app, or its store page when it is not
 * installed.
 */
public class MyAppsActivity extends BaseActivity implements View.OnClickListener {

    TextView installedAppsText;
    ProgressBar progressBar;
    ImageView travelIcon;
    ImageView travelInstalledIcon;
    ImageView assistIcon;
    ImageView assistInstalledIcon;
    ImageView mobilisIcon;
    ImageView mobilisInstalledIcon;

    /**
     * Number of the other club apps found on the device.
     */
    int installedCount;

    @Override
    public void onClick(View view) {
        // An identity comparison, so only these exact icon views react; the installed marks never
        // match.
        if (view == travelIcon) {
            openApp("be.touring.travel");
        } else if (view == assistIcon) {
            openApp("be.landeto.touringassist");
        } else if (view == mobilisIcon) {
            // Its own package name, read at run time rather than written out.
            openApp(getPackageName());
        }
    }

    private void openApp(String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            startActivity(launchIntent);
            return;
        }
        try {
            // First tries a store app through the market scheme, then falls back to the web page
            // when no app handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
