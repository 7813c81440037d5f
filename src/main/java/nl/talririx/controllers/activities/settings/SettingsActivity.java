/*
 * Hosts the settings screens in a fragment container, under a toolbar with a left and a right
 * action menu and beside a right-side drawer that serves as a sound picker. Its views and helpers
 * must be assigned before initViews runs, which SettingsActivity_ does from onViewChanged. After
 * that, a back-stack listener keeps the left menu item as close at depth 0 and as back deeper
 * down. Fragments fill the right menu through showDempenMenu or showDatePickerMenu, and any back
 * press that leaves the drawer alone clears it. Sound entries are built once from two parallel
 * string arrays and cached.
 */
package nl.talririx.controllers.activities.settings;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.sound.SoundListAdapter;
import nl.talririx.controllers.fragments.settings.SettingsHomeFragment;
import nl.talririx.fmcore.audio.SoundQueuePlayer;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.managers.purchase.ProPurchaseManager;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.types.SettingsFragmentFactory;
import nl.talririx.services.alerts.ReportAlertService;
import nl.talririx.widget.sound.SoundSelectListener;
import nl.talririx.util.ScreenUtils;

public class SettingsActivity extends BaseActivity {

    /**
     * Screen id given to SettingsFragmentFactory for the first fragment; null means
     * SettingsHomeFragment is shown instead. SettingsActivity_ fills it from the
     * "mFirstSettingsScreen" extra before onCreate.
     */
    protected Integer firstSettingsScreen = null;

    protected FrameLayout fragmentContainer;

    protected DrawerLayout drawerLayout;

    protected RecyclerView soundsRecyclerView;

    protected Toolbar toolbar;

    protected ActionMenuView leftActionMenuView;

    protected ActionMenuView rightActionMenuView;

    protected TextView toolbarTitleView;

    protected ReportAlertService serviceHelper;

    protected ActionMenuHelper toolbarMenuHelper;

    /**
     * Lazily built by getSoundEntries and reused by every sound picker; a LinkedHashMap keeps the
     * entries in resource-array order.
     */
    private LinkedHashMap<String, String> soundEntries;

    /**
     * Stays null until initViews runs; showSoundPicker checks it before scrolling.
     */
    private LinearLayoutManager layoutManager;

    private boolean initialized = false;

    /**
     * Dereferences toolbarMenuHelper and every view field without null checks, so it must run only
     * after they are bound. The first fragment is added without a back-stack entry, so the back
     * stack is empty and the left menu shows close.
     */
    protected final void initViews() {
        toolbarMenuHelper.setActivity(this);
        toolbarMenuHelper.inflateMenu(R.menu.menu_close, (MenuBuilder) leftActionMenuView.getMenu());
        layoutManager = new LinearLayoutManager(this);

        soundsRecyclerView.setLayoutManager(layoutManager);
        soundsRecyclerView.setHasFixedSize(true);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, firstSettingsScreen != null ? SettingsFragmentFactory.createSettingsFragment(firstSettingsScreen) : new SettingsHomeFragment()).commitAllowingStateLoss();

        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("auto_start_key", false)) {
            // With the "auto_start_key" extra set, screen 3 replaces the first fragment. It is put
            // on the back stack, so going back returns to the first screen instead of closing.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, SettingsFragmentFactory.createSettingsFragment(3)).addToBackStack(null).commitAllowingStateLoss();
        }

        // Without this listener the left item would keep showing close after a fragment is pushed.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateBackMenu());
    }

    /**
     * Clears the menu first, because inflating adds items and would otherwise stack close and back
     * together. Close finishes the activity and back calls closeDrawerOrBack, as handled in
     * SettingsActivity_.onOptionsItemSelected.
     */
    private void updateBackMenu() {
        leftActionMenuView.getMenu().clear();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toolbarMenuHelper.inflateMenu(R.menu.menu_close, (MenuBuilder) leftActionMenuView.getMenu());
        } else {
            toolbarMenuHelper.inflateMenu(R.menu.a_menu_back, (MenuBuilder) leftActionMenuView.getMenu());
        }
    }

    public final void setToolbarTitle(String title) {
        toolbarTitleView.setText(title);
    }

    /**
     * Builds a fresh adapter on each call from the cached entries and the given preference, then
     * opens the right drawer. Tapping an entry notifies the listener and plays the sound. The list
     * is then scrolled so the selected entry appears about half a screen below the top.
     */
    public final void showSoundPicker(KeyedValue<String> preference, SoundSelectListener listener) {
        final SoundListAdapter soundListAdapter = new SoundListAdapter(this, getSoundEntries(), preference);
        soundListAdapter.selectionListener = entry -> onSoundEntrySelected(listener, entry);
        soundsRecyclerView.setAdapter(soundListAdapter);

        drawerLayout.openDrawer(Gravity.RIGHT);
        if (layoutManager != null) {
            // Position of the selected sound in the list, or -1 when it is not present
            int selectedPosition = -1;
            int index = 0;
            // Counts positions in the adapter's map iteration order; if the selected key is the
            // third entry, selectedPosition is 2.
            for (Object soundEntry : soundListAdapter.sounds.entrySet()) {
                if (((Map.Entry) soundEntry).getKey().equals(soundListAdapter.selectedKey)) {
                    selectedPosition = index;
                    break;
                }
                index++;
            }
            // The offset is half the screen height, so on a 1920 px screen the entry lands 960 px
            // from the top of the list.
            layoutManager.scrollToPositionWithOffset(selectedPosition, ScreenUtils.getScreenHeight(this) / 2);
        }
    }

    /**
     * The listener is optional, but the sound is always played, using the entry key as the file
     * passed to SoundQueuePlayer.
     */
    private void onSoundEntrySelected(SoundSelectListener listener, Map.Entry entry) {
        if (listener != null) {
            listener.onSoundSelected(entry);
        }
        SoundQueuePlayer.playSoundFile(SoundQueuePlayer.Companion.getInstance(getApplicationContext()), (String) entry.getKey());
    }

    /**
     * Pairs the arrays by index, with listSoundEntryValues[i] as the key and listSoundEntries[i]
     * as the value. When the lengths differ, a new empty map is returned and nothing is cached, so
     * the next call tries again.
     */
    public final LinkedHashMap<String, String> getSoundEntries() {
        if (soundEntries == null) {
            final String[] sounds = getResources().getStringArray(R.array.listSoundEntryValues);
            final String[] values = getResources().getStringArray(R.array.listSoundEntries);

            if (sounds.length != values.length) {
                return new LinkedHashMap<>();
            } else {
                soundEntries = new LinkedHashMap<>();
                for (int i = 0; i < sounds.length; i++) {
                    soundEntries.put(sounds[i], values[i]);
                }
            }
        }

        return soundEntries;
    }

    public final void showDempenMenu(Map<Integer, Runnable> clickCallback) {
        // The callback map goes to ActionMenuHelper unchanged, together with the right toolbar
        // menu.
        toolbarMenuHelper.inflateMenu(R.menu.menu_dempen, (MenuBuilder) rightActionMenuView.getMenu(), clickCallback);
    }

    public final void showDatePickerMenu(Runnable clickCallback) {
        final Map<Integer, Runnable> clickCallbacks = new HashMap<>();
        // The single callback is stored under key -1, the form this inflateMenu call receives.
        clickCallbacks.put(-1, clickCallback);
        toolbarMenuHelper.inflateMenu(R.menu.datepickermenu, (MenuBuilder) rightActionMenuView.getMenu(), clickCallbacks);
    }

    public final Menu getRightMenu() {
        return rightActionMenuView.getMenu();
    }

    public final DrawerLayout getDrawer() {
        return drawerLayout;
    }

    /**
     * Reached from the toolbar back item. If drawerLayout.isDrawerOpen reports the right side, only
     * drawerLayout.closeDrawer is called. Otherwise the right menu is cleared before going back, so items a
     * fragment added do not carry over.
     */
    protected final void closeDrawerOrBack() {
        // An open right drawer takes the press, so the fragment and menus stay as they are.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        rightActionMenuView.getMenu().clear();
        super.onBackPressed();
    }

    /**
     * Handles the system back key the same way as the toolbar back item. An open right drawer is
     * closed. Otherwise the right menu is emptied before the default back either pops a fragment
     * or finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        rightActionMenuView.getMenu().clear();
        super.onBackPressed();
    }


    /**
     * The superclass handles the result first, then ProPurchaseManager receives every result,
     * whatever its requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProPurchaseManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
