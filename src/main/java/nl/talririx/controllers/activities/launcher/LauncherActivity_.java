/*
 * Wires the launcher to its layout and intent extras. onCreate injects dependencies and extras and
 * runs init, then sets the layout. Setting the layout fires a view-changed notification that binds
 * the view fields and calls setupViews, so view setup happens only after inflation. Each
 * setContentView overload fires that notification again, and setIntent re-reads the extras.
 */
package nl.talririx.controllers.activities.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.app.AppContextSingleton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LauncherActivity_
    extends LauncherActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so the registration below attaches to it; the previous
        // notifier is restored after super.onCreate returns, before the layout is set.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies and extras are filled before init so the startup work it triggers already
        // sees them.
        dependencies = AppContextSingleton.getInstance(this);
        injectExtras();
        init();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout last triggers onViewChanged, so setupViews runs after init and after
        // the base onCreate.
        setContentView(R.layout.activity_launcher);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    /**
     * Creates an intent builder for this activity. Add flags and extras to the intent using the builder
     * methods, then use the {@link LauncherActivityIntentBuilder#start()} method
     * to start the activity.
     */
    public static LauncherActivityIntentBuilder builder(Context context) {
        return new LauncherActivityIntentBuilder(context);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Binds the views the base class uses, then runs its setup; this happens again on every
        // setContentView call.
        mainView = hasViews.internalFindViewById(R.id.main);
        nullMeasurementInitView = hasViews.internalFindViewById(R.id.nullMeasurementInitView);
        splashLogo = hasViews.internalFindViewById(R.id.splashLogo);
        progressView = hasViews.internalFindViewById(R.id.progress);
        setupViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // The flag changes only when the key is present, so an intent without it keeps the
        // previous value.
        if (extras_ != null && (extras_.containsKey("mOpenedThroughMauNotification"))) {
            openedThroughMauNotification = extras_.getBoolean("mOpenedThroughMauNotification");
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads extras so a replaced intent updates the MAU flag before launchNextScreen reads
        // it.
        super.setIntent(newIntent);
        injectExtras();
    }
}
