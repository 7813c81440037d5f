/*
 * Shows the device's calendars grouped by account, each row with a toggle that mirrors a stored
 * set of linked calendar ids. When the view is created, the adapter is attached to the recycler
 * view and loadCalendars builds the rows: one header per account followed by that account's
 * calendars, or a single message row when none are found. Toggling a row adds or removes that
 * calendar's id in the set, saves the set to preferences and rebuilds the whole list through
 * refreshCalendars. Views are looked up through a cache keyed by view id, which is emptied when
 * the view is destroyed.
 */
package nl.talririx.controllers.fragments.settings.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import nl.talririx.ViewIds;
import nl.talririx.calendar.CalendarReader;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.models.data.calendar.AppCalendar;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.list.header.CalendarListItem;
import nl.talririx.models.list.header.HeaderListItem;
import nl.talririx.models.items.resource.KeyItem;
import nl.talririx.util.AppPreferences;

/**
 * Overview of every local calendar, each of which can be linked or unlinked.
 *
 * Gets a list of all the local calendars. Then loop and create all list item with a header list
 * item.
 */
public final class CalendarOverviewFragment extends BaseSettingsFragment {
    /**
     * Created once per fragment instance, so it outlives any single view; onViewCreated attaches
     * it to each new recycler view.
     */
    private final ItemListAdapter adapter;

    public CalendarOverviewFragment() {
        ItemListAdapter itemListAdapter = new ItemListAdapter();
        itemListAdapter.setHasStableIds(true);
        itemListAdapter.setHighlight(true);
        this.adapter = itemListAdapter;
    }

    @Override
    public String getTitle() {
        return getString(R.string.select_calendars);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_settings_calendar_overview, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        RecyclerView recyclerView = (RecyclerView) findView(ViewIds.calendarRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        RecyclerView view2 = (RecyclerView) findView(ViewIds.calendarRecyclerView);
        view2.setAdapter(adapter);

        Context context = view.getContext();
        loadCalendars(context);
    }

    /**
     * Method to load the calendars and show them in the list.
     *
     * @param context [Context] to access the shared preferences
     */
    private void loadCalendars(Context context) {
        // Stored ids are strings, so each calendarId is matched through String.valueOf; for
        // example, calendar 7 matches the entry "7".
        Set<String> linkedCalendarIds = AppPreferences.getStringSet(context, AppPreferences.linkedCalendars);
        Map<String, List<AppCalendar>> calendarsByAccount = CalendarReader.getCalendarsByAccount(context);

        ArrayList arrayList = new ArrayList();

        // An empty map yields one message row in place of any account headers.
        if (calendarsByAccount.isEmpty()) {
            arrayList.add(new KeyItem(getString(R.string.no_calendars_found)));
        } else {
            for (Map.Entry<String, List<AppCalendar>> entry : calendarsByAccount.entrySet()) {
                arrayList.add(new HeaderListItem(entry.getKey()));
                for (AppCalendar appCalendar : entry.getValue()) {
                    // The row starts checked when its id is in the stored set; the callback
                    // receives the new checked state.
                    arrayList.add(new CalendarListItem(appCalendar, linkedCalendarIds.contains(String.valueOf(appCalendar.calendarId)), (checked) -> {
                        KeyedValue<HashSet<String>> linkedCalendarsKey = AppPreferences.linkedCalendars;
                        if(checked) {
                            linkedCalendarIds.add(String.valueOf(appCalendar.calendarId));
                        } else {
                            linkedCalendarIds.remove(String.valueOf(appCalendar.calendarId));
                        }
                        // The set is saved before the reload, so loadCalendars reads the updated
                        // linked state and every row is rebuilt from it.
                        AppPreferences.setStringSet(context, linkedCalendarsKey, linkedCalendarIds);
                        refreshCalendars(this, context);
                        return Unit.INSTANCE;
                    }));
                }
            }
        }

        // A blank header is appended in both branches, after the last account group or after the
        // message row.
        arrayList.add(new HeaderListItem(""));

        ((RecyclerView) findView(ViewIds.calendarRecyclerView)).post(() -> {
            // The swap runs later from the view's message queue, not inside the current call, and
            // replaces every item at once.
            getAdapter(this).replaceItems(arrayList);
        });
    }

    /**
     * Maps a view id to the View found for it, and is emptied in onDestroyView so a new view
     * hierarchy never gets views from the old one.
     */
    private HashMap viewCache;

    public static ItemListAdapter getAdapter(CalendarOverviewFragment calendaroverviewfragment) {
        return calendaroverviewfragment.adapter;
    }

    public static void refreshCalendars(CalendarOverviewFragment calendaroverviewfragment, Context context) {
        calendaroverviewfragment.loadCalendars(context);
    }

    @Override
    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            // Before the view exists or after it is destroyed this returns null and nothing is
            // cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
