/*
 * Connects the extended walkthrough to its layout. onCreate installs a private view-change
 * notifier, registers itself as listener and sets the layout; each setContentView variant then
 * fires onViewChanged, which looks up the views, binds the next button to showNextPage and calls
 * initViews. Builds that are not the touring flavor are sent to MainDrawerActivity instead.
 */
package nl.talririx.controllers.activities.walkthrough.extended;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import be.landeto.touringmobilis.R;

import com.viewpagerindicator.CirclePageIndicator;

import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.util.BuildFlavor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExtendedWalkthroughActivity_ extends ExtendedWalkthroughActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The helper is made current before super.onCreate so listeners registered during creation
        // attach to it; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hideStatusBar();
        // finish only marks the activity to close, so the rest of onCreate still runs and the
        // layout is still set.
        if (!BuildFlavor.isTouring())
        {
            startActivity(new Intent(this, MainDrawerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_touring_walkthrough);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id)
    {
        // The unchecked cast means a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifying after the content is set is what lets onViewChanged find the new views.
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static ExtendedWalkthroughIntentBuilder intentBuilder(Context context)
    {
        return new ExtendedWalkthroughIntentBuilder(context);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.view_background_video));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        pageIndicator = ((CirclePageIndicator)hasViews.internalFindViewById(R.id.pageIndicator));
        View view = hasViews.internalFindViewById(R.id.nextButton);
        // The button is optional; without it the pager can still be swiped but showNextPage is
        // never reached.
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showNextPage();
                }
            });
        }
        // Runs last so that initViews sees all three assigned fields; a layout missing any of
        // those ids would leave a field null.
        initViews();
    }

}
