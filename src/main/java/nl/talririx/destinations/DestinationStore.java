/*
 * Persists the user's destinations as one JSON array string under a single SharedPreferences key,
 * and builds filtered views from it. Every read reparses the whole array, and saveDestination
 * loads, edits and writes back the full list. Home and work act as single slots: saving one
 * removes the current non-archived entry of that type. Lookups return an archived placeholder with
 * a localized name when none is stored. A subclass must set context and call loadPreferences
 * before any other method is used.
 */
package nl.talririx.destinations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import be.landeto.touringmobilis.R;

import java.util.Collections;

import nl.talririx.managers.shortcut.HomeWorkShortcuts;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.list.destination.DestinationList;

import org.json.JSONArray;
import org.json.JSONException;

public class DestinationStore {
    /**
     * Set by the subclass; used for string resources, the default preferences and shortcut
     * updates.
     */
    protected Context context;
    public SharedPreferences preferences;

    /**
     * Load shared preferences into store
     */
    protected final void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Save destination to preferences, replacing a matching destination.
     */
    public final void saveDestination(DestinationItem item) {

        if (null != item) {

            DestinationList destinations = loadDestinations();

            // Any stored item that findMatch pairs with the new one is dropped, so the save
            // replaces it rather than adding a second copy.
            DestinationItem matchedItem = destinations.findMatch(item);
            if (null != matchedItem) {
                destinations.remove(matchedItem);
            }

            // With a single type, getHomeOrWorkDestinations always adds exactly one item, real or
            // placeholder, so get(0) has an element. Each call reparses preferences on its own.
            DestinationItem currentHomeItem = getHomeOrWorkDestinations(DestinationType.HOME).get(0);
            DestinationItem currentWorkItem = getHomeOrWorkDestinations(DestinationType.WORK).get(0);

            // Placeholders and archived entries are skipped. Example: a stored non-archived home
            // plus a new HOME item leaves one home, the new one. An archived stored home stays
            // alongside it.
            if ((item.type == DestinationType.HOME) && (!currentHomeItem.archived)) {
                destinations.remove(currentHomeItem);
            }

            if ((item.type == DestinationType.WORK) && (!currentWorkItem.archived)) {
                destinations.remove(currentWorkItem);
            }

            destinations.add(item);

            // The whole edited list is serialized back under the same key, overwriting the
            // previous array.
            destinations.saveToPreferences(preferences, "pref_destination_items");

            // Shortcuts are refreshed only when the saved item is home or work.
            if ((item.type == DestinationType.HOME) || (item.type == DestinationType.WORK)) {
                HomeWorkShortcuts.updateShortcuts(context);
            }
        }
    }

    public final DestinationItem getDestinationById(int id) {

        DestinationList destinationList = loadDestinations();
        // Builds a probe item with only the id set; the result comes straight from findMatch.
        DestinationItem item = new DestinationItem();
        item.id = id;

        return destinationList.findMatch(item);
    }

    /**
     * Load destinations from shared preferences
     */
    public final DestinationList loadDestinations() {

        DestinationList destinations = new DestinationList();

        String destinationsString = preferences.getString("pref_destination_items", "");

        try {
            JSONArray destinationsJsonArray = new JSONArray(destinationsString);
            for (int i = 0; i < destinationsJsonArray.length(); i++) {
                DestinationItem destinationItem = DestinationItem.fromJson(destinationsJsonArray.getJSONObject(i));
                // Entries that fromJson turns into null are skipped instead of stored.
                if (null != destinationItem) {
                    destinations.add(destinationItem);
                }
            }
        } catch (JSONException ex) {
            new StringBuilder("Getting destinations from preferences failed. ").append(ex.getMessage());
            // Any parse failure discards items already parsed, so the caller gets an empty list
            // rather than a partial one.
            destinations = new DestinationList();
        }

        return destinations;
    }

    /**
     * Return other (not home or work) destinations from preferences
     */
    public final DestinationList getOtherDestinations() {

        // get all destinations from preferences
        DestinationList allDestinations = loadDestinations();

        // filter destinations
        DestinationList otherDestinations = new DestinationList();
        // Keeps only recent or favorite items that are neither home nor work.
        for (DestinationItem item : allDestinations) {

            // can be either recent or favorite, mix of both is possible
            if ((item.recent) || (item.favorite)) {

                if ((item.type != DestinationType.HOME) && (item.type != DestinationType.WORK)) {
                    // These objects are fresh copies parsed by loadDestinations, so changing type
                    // and sortByTime here does not touch stored data unless something saves them.
                    item.type = DestinationType.OTHER;
                    item.sortByTime = true;

                    boolean alreadyExists = false;
                    // Deduplicates by address: the first item in stored order wins and later ones
                    // with an equal address are dropped.
                    for (DestinationItem addedItem : otherDestinations) {
                        if (addedItem.address.equals(item.address)) {
                            alreadyExists = true;
                            break;
                        }
                    }
                    if (!alreadyExists) {
                        otherDestinations.add(item);
                    }
                }
            }
        }

        // Ordering comes from DestinationItem's natural ordering.
        Collections.sort(otherDestinations);

        return otherDestinations;
    }

    /**
     * Get home or work destination
     *
     * @param destinationType Type of destination to get (home or work), null returns both
     * @return Destinationlist with the requested home and/or work destination
     */
    public final DestinationList getHomeOrWorkDestinations(DestinationType destinationType) {

        DestinationList homeWorkDestinations = new DestinationList();

        // home
        DestinationItem home = null;
        // The loop keeps the last match, so if several HOME entries are stored the last one in the
        // array is returned.
        for (DestinationItem item : loadDestinations()) {
            if (item.type == DestinationType.HOME) {
                home = item;
            }
        }

        // A null type returns both slots, home first and then work.
        if ((destinationType == null) || (destinationType == DestinationType.HOME)) {
            if (null == home) {
                // home wasn't found in list of destinations, set empty variant
                home = new DestinationItem();
                home.type = DestinationType.HOME;
                home.name = context.getString(R.string.common_to_home);
                // Marking the placeholder archived is what lets saveDestination skip removing it.
                home.archived = true;
            }
            homeWorkDestinations.add(home);
        }

        // work
        DestinationItem work = null;
        // Preferences are parsed again here, separately from the home loop.
        for (DestinationItem item : loadDestinations()) {
            if (item.type == DestinationType.WORK) {
                work = item;
            }
        }
        if ((destinationType == null) || (destinationType == DestinationType.WORK)) {
            if (null == work) {
                // work wasn't found in list of destinations, set empty variant
                work = new DestinationItem();
                work.type = DestinationType.WORK;
                work.name = context.getString(R.string.common_to_work);
                work.archived = true;
            }
            homeWorkDestinations.add(work);
        }

        return homeWorkDestinations;
    }
}
