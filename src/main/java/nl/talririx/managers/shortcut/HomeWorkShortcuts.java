/*
 * Publishes launcher long-press shortcuts for the home and work destinations. updateShortcuts
 * loads each destination list from the destination store, takes its first entry, and builds a
 * shortcut only for an entry that is not archived. Each shortcut opens LauncherActivity_ with the
 * action "startRoute" and a "destination" extra of "home" or "work". The finished list replaces
 * all of the app's dynamic shortcuts in one call, so an archived destination also loses any
 * shortcut it had before. The class holds no state; INSTANCE is a singleton handle, while the
 * method itself is static.
 */
package nl.talririx.managers.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.list.destination.DestinationList;

public final class HomeWorkShortcuts {
    public static final HomeWorkShortcuts INSTANCE = new HomeWorkShortcuts();

    private HomeWorkShortcuts() {
    }

    public static void updateShortcuts(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // ShortcutManager exists from API 25, so older devices return without changing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        List shortcuts = new ArrayList();
        DestinationList homeList = DestinationStoreInstance.create(context).getHomeOrWorkDestinations(DestinationType.HOME);
        Intrinsics.checkExpressionValueIsNotNull(homeList, "DestinationListRepositor…em.DestinationGroup.HOME)");
        // first throws NoSuchElementException on an empty list, so the store must supply at least
        // one home entry; the same holds for the work list below.
        DestinationItem homeDestination = (DestinationItem) CollectionsKt.first((List) homeList);
        DestinationList workList = DestinationStoreInstance.create(context).getHomeOrWorkDestinations(DestinationType.WORK);
        Intrinsics.checkExpressionValueIsNotNull(workList, "DestinationListRepositor…em.DestinationGroup.WORK)");
        DestinationItem workDestination = (DestinationItem) CollectionsKt.first((List) workList);
        Intrinsics.checkExpressionValueIsNotNull(homeDestination, "homeDestination");
        if (!homeDestination.isArchived()) {
            Intent createHomeIntent = new Intent();
            createHomeIntent.putExtra("destination", "home");
            createHomeIntent.setAction("startRoute");
            // The explicit component sends the intent straight to the launcher activity in this
            // package instead of resolving it through intent filters.
            createHomeIntent.setComponent(new ComponentName(context.getPackageName(), LauncherActivity_.class.getName()));
            // The fixed ids "home_shortcut" and "work_shortcut" keep each destination to a single
            // shortcut entry across updates.
            ShortcutInfo homeShortcut = new ShortcutInfo.Builder(context, "home_shortcut").setShortLabel(context.getString(R.string.common_home)).setLongLabel(context.getString(R.string.long_press_start_route_home_long_label)).setIcon(Icon.createWithResource(context, R.drawable.pin_home)).setIntent(createHomeIntent).build();
            shortcuts.add(homeShortcut);
        }
        Intrinsics.checkExpressionValueIsNotNull(workDestination, "workDestination");
        if (!workDestination.isArchived()) {
            Intent createWorkIntent = new Intent();
            createWorkIntent.putExtra("destination", "work");
            createWorkIntent.setAction("startRoute");
            createWorkIntent.setComponent(new ComponentName(context.getPackageName(), LauncherActivity_.class.getName()));
            ShortcutInfo workShortcut = new ShortcutInfo.Builder(context, "work_shortcut").setShortLabel(context.getString(R.string.common_work)).setLongLabel(context.getString(R.string.long_press_start_route_work_long_label)).setIcon(Icon.createWithResource(context, R.drawable.pin_work)).setIntent(createWorkIntent).build();
            shortcuts.add(workShortcut);
        }
        Intrinsics.checkExpressionValueIsNotNull(shortcutManager, "shortcutManager");
        // Replaces the whole set of dynamic shortcuts. When both destinations are archived the
        // list is empty, and every dynamic shortcut is removed.
        shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
