/*
 * Concrete activity that gets launched. It assigns the helpers and the first-screen id, then lets
 * a view-change notification bind the views and call initViews. In onCreate, viewInjector is made
 * the current notifier while super.onCreate runs. The layout is set afterwards, and each
 * setContentView overload fires viewInjector, which calls onViewChanged. onViewChanged looks up
 * the views by id and calls initViews. This order is needed because initViews reads
 * toolbarMenuHelper, firstSettingsScreen and every view field.
 */
package nl.talririx.controllers.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.managers.menu.ActionMenuHelperFactory;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_ extends SettingsActivity implements HasViews, OnViewChangedListener {
    /**
     * Owned by this instance; each setContentView overload notifies it so the views are rebound
     * after any layout change.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping in viewInjector makes registerOnViewChangedListener(this) attach to it. The
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.toolbarMenuHelper = ActionMenuHelperFactory.create(this);
        this.serviceHelper = ReportAlertServiceImpl.getInstance(this);
        // Runs before super.onCreate, so firstSettingsScreen is known before the layout triggers
        // initViews.
        this.loadFirstSettingsScreen();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; it fires onViewChanged, which calls
        // initViews.
        this.setContentView(R.layout.new_settings_activity);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    public static SettingsActivityBuilder createBuilder(Context context) {
        return new SettingsActivityBuilder(context);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type its field expects. An id missing from the layout yields
        // null, and initViews would then fail on it.
        this.fragmentContainer = (FrameLayout)hasViews.internalFindViewById(R.id.fragmentContainer);
        this.drawerLayout = (DrawerLayout)hasViews.internalFindViewById(R.id.settingSoundDrawer);
        this.soundsRecyclerView = (RecyclerView)hasViews.internalFindViewById(R.id.soundsRecyclerView);
        this.toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbar);
        this.leftActionMenuView = (ActionMenuView)hasViews.internalFindViewById(R.id.toolbarActionLeft);
        this.rightActionMenuView = (ActionMenuView)hasViews.internalFindViewById(R.id.toolbarActionRight);
        this.toolbarTitleView = (TextView)hasViews.internalFindViewById(R.id.toolbarTitle);
        this.initViews();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Close finishes the activity and back goes through closeDrawerOrBack; both report
        // handled, and every other item goes to the superclass.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.close) {
            this.finish();
        } else {
            if (id != R.id.back) {
                handled = super.onOptionsItemSelected(item);
            } else {
                this.closeDrawerOrBack();
            }
        }

        return handled;
    }

    private void loadFirstSettingsScreen() {
        Bundle extras_ = this.getIntent().getExtras();
        // The field is set only when the key exists, so an intent without it leaves the earlier
        // value, null at first.
        if (extras_ != null && extras_.containsKey("mFirstSettingsScreen")) {
            this.firstSettingsScreen = (Integer)extras_.getSerializable("mFirstSettingsScreen");
        }

    }

    /**
     * Re-reads the extra so firstSettingsScreen follows the new intent; fragments already shown
     * are not replaced here.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.loadFirstSettingsScreen();
    }
}
