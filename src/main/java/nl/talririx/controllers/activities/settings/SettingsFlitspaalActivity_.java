/*
 * Concrete speed-cam activity that gets launched. It assigns speedCamStore and listType before
 * super.onCreate, then sets the layout, whose change notification binds the two views and creates
 * the adapter. That order means the adapter already exists when onResume calls updateOverlay.
 * Every updateOverlay call is handed to UiThreadExecutor, so the list and overlay are updated as a
 * UI-thread task.
 */
package nl.talririx.controllers.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.roads.SpeedCamStoreImpl;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFlitspaalActivity_
        extends SettingsFlitspaalActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Fired by each setContentView overload, so the views are rebound whenever the layout is set.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes viewInjector current so this activity registers on it; the previous notifier is
        // restored after super.onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate so the store-backed branch of updateOverlay finds it.
        speedCamStore = SpeedCamStoreImpl.create(this);
        loadListType();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier swap; the resulting onViewChanged binds the views and builds the
        // adapter before onResume runs.
        setContentView(R.layout.activity_settings_flitspaal);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static SettingsFlitspaalActivityBuilder createBuilder(Context context) {
        return new SettingsFlitspaalActivityBuilder(context);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        flitspaalRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.flitspaalRecyclerView));
        flitspalenOverlay = ((TextView) hasViews.internalFindViewById(R.id.flitspalenOverlay));
        setupRecyclerView();
    }

    /**
     * Leaves the default of 2 in place when there are no extras or no "ListType" key.
     */
    private void loadListType() {
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("ListType")) {
                this.listType = (Integer) extras_.getSerializable("ListType");
            }
        }
    }

    /**
     * Re-reads the list mode for a new intent; the list itself changes only at the next
     * updateOverlay.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadListType();
    }

    /**
     * Hands each refresh, whether from onResume or from a preference change, to UiThreadExecutor
     * with zero delay and an empty task id. The base update then runs as a UI-thread task rather
     * than inside the caller.
     */
    @Override
    public final void updateOverlay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SettingsFlitspaalActivity_.super.updateOverlay();
            }
        }, 0L);
    }

}
