/*
 * Inflates the my-apps layout, binds its views into fields of the parent activity, and marks which
 * related apps are installed on the device. onCreate swaps in this instance's notifier so that the
 * listener registration lands on annotationHelper_ during super.onCreate, then restores the
 * previous notifier and sets the content view. Every setContentView overload then fires
 * onViewChanged, which looks up the views and wires the clicks. It then scans the installed
 * packages for two exact names and writes the resulting count to the progress bar and label.
 */
package nl.talririx.controllers.activities.myapps;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAppsActivity_ extends MyAppsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    public MyAppsActivity_()
    {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The swap must happen before the registration on the next line, or this activity would be
        // registered on whatever notifier was current instead of annotationHelper_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier right after super.onCreate keeps the global swap limited
        // to this creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the restore, but the override below notifies annotationHelper_ directly,
        // so onViewChanged still runs.
        setContentView(R.layout.activity_my_apps);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Each overload notifies only after the content is set, so the lookups in onViewChanged
        // see the new view tree.
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        installedAppsText = (TextView)hasViews.internalFindViewById(R.id.tv_installed_apps);
        progressBar = (ProgressBar)hasViews.internalFindViewById(R.id.progressBar);
        travelIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_touring_travel);
        travelInstalledIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_touring_travel_installed);
        assistIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_touring_assist);
        assistInstalledIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_touring_assist_installed);
        mobilisIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_touring_mobilis);
        mobilisInstalledIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_touring_mobilis_installed);
        View button_btn_close = hasViews.internalFindViewById(R.id.btn_close);
        // Only the close button is null-checked, so the layout may leave it out; every other view
        // looked up above is used without a check and must exist.
        if(button_btn_close != null)
            button_btn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    finish();
                }

            });
        // Passing this as the listener means the parent class handles clicks on these three icons.
        travelIcon.setOnClickListener(this);
        assistIcon.setOnClickListener(this);
        mobilisIcon.setOnClickListener(this);
        // The current app is always installed
        mobilisInstalledIcon.setVisibility(View.VISIBLE);
        ArrayList<String> appsInstalled = new ArrayList<>();
        for(ApplicationInfo packageInfo : getPackageManager().getInstalledApplications(128))
        {
            String packageName = packageInfo.packageName;
            // Only packages with one of these two prefixes are kept; the switch below then matches
            // exact names, so other prefixed packages are collected but not counted.
            if(packageName.startsWith("be.landeto.touring") || packageName.startsWith("be.touring"))
                appsInstalled.add(packageName);
        }

        // Example: with both the travel and the assist package installed, both installed icons
        // become visible and this loop adds 2 to installedCount.
        for(String s2 : appsInstalled)
        {
            switch(s2)
            {
            case "be.touring.travel":
                travelInstalledIcon.setVisibility(View.VISIBLE);
                installedCount++;
                break;

            case "be.landeto.touringassist":
                assistInstalledIcon.setVisibility(View.VISIBLE);
                installedCount++;
                break;

            default:
                break;
            }
        }

        // The progress value is the count itself, and this loop adds 0, 1 or 2 to it.
        progressBar.setProgress(installedCount);
        // The count is turned into a string by concatenation before it is formatted into
        // downloaded_apps.
        installedAppsText.setText(getString(R.string.downloaded_apps, "" + installedCount));
    }

}
