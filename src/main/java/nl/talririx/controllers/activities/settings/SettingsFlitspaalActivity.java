/*
 * Shows a list of speed cams, with an overlay text when the list is empty. For listType 1, only
 * the adapter's current item count is checked, and "none passed" shows when it is empty. Any other
 * listType loads from speedCamStore the cams whose ids are stored in the flitspaalFilterId
 * preference, and shows "none muted" when there are none. While resumed it listens for preference
 * changes and refreshes when that key changes. speedCamStore, listType and the views are assigned
 * by SettingsFlitspaalActivity_ before use.
 */
package nl.talririx.controllers.activities.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.speedcam.SpeedCamAdapter;
import nl.talririx.fmcore.data.roads.SpeedCamStore;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;

public class SettingsFlitspaalActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected RecyclerView flitspaalRecyclerView;

    protected TextView flitspalenOverlay;

    protected SpeedCamStore speedCamStore;

    /**
     * Defaults to 2 and is replaced by the "ListType" extra; every value other than 1 takes the
     * store-backed branch of updateOverlay.
     */
    protected Integer listType = 2;

    /**
     * Null until setupRecyclerView runs; updateOverlay dereferences it directly.
     */
    private SpeedCamAdapter flitspaalAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first because the listener is unregistered while paused, so filter changes
        // made then would otherwise be missed.
        updateOverlay();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The adapter starts with an empty list; updateOverlay fills it in the store-backed mode.
     */
    protected final void setupRecyclerView() {
        flitspaalRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        flitspaalRecyclerView.setHasFixedSize(true);

        flitspaalAdapter = new SpeedCamAdapter(new ArrayList<>());
        flitspaalRecyclerView.setAdapter(flitspaalAdapter);
    }

    /**
     * For listType 1 it reads the current item count only. Otherwise it splits the preference with
     * DeviceIdentifiers.splitTildeList, replaces the adapter's list with the matching store
     * entries and notifies the adapter. It then shows the overlay when the count is 0 and hides it
     * otherwise.
     */
    public void updateOverlay() {
        if (listType.intValue() == 1) {
            if (flitspaalAdapter.getItemCount() == 0) {
                flitspalenOverlay.setText(getString(R.string.screen_settings_speedcam_none_passed));
                flitspalenOverlay.setVisibility(View.VISIBLE);
            } else {
                flitspalenOverlay.setVisibility(View.GONE);
            }
        } else {
            flitspaalAdapter.speedCams = speedCamStore.getSpeedCamsByIds(DeviceIdentifiers.splitTildeList(AppPreferences.getString(this, AppPreferences.flitspaalFilterId)));
            flitspaalAdapter.notifyDataSetChanged();
            if (flitspaalAdapter.getItemCount() == 0) {
                flitspalenOverlay.setText(getString(R.string.screen_settings_speedcam_none_muted));
                flitspalenOverlay.setVisibility(View.VISIBLE);
            } else {
                flitspalenOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Home finishes the activity, but the item is still passed to the superclass, whose return
        // value is used.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a change to the filter key triggers a refresh, and only in list type 2 after the
        // adapter exists.
        if (key.equals(AppPreferences.flitspaalFilterId.key)) {
            if (listType.intValue() == 2 && flitspaalAdapter != null) {
                updateOverlay();
            }
        }
    }
}
