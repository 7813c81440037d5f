/*
 * Shows the road list for one of two countries, with favorite roads first, and lets the user mark
 * or unmark favorites by tapping a road. initViews wires the toolbar, the numeric search field and
 * the country picker to this activity, then triggers the first load. Every change of country,
 * search text or favorite status calls loadItems again. loadItems rebuilds the whole item list on
 * a background thread from the repository and hands it to the adapter. Favorites are written to
 * preferences as a "~"-joined string, with one key per country.
 */
package nl.talririx.controllers.activities.favoriteroads;

import android.os.AsyncTask;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.roads.RoadRepository;
import nl.talririx.fmcore.service.roadinfo.model.BaseWeg;
import nl.talririx.fmcore.service.roadinfo.model.WegBE;
import nl.talririx.fmcore.service.roadinfo.model.WegList;
import nl.talririx.fmcore.service.roadinfo.model.WegNL;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.models.list.favorite.SelectableListItem;
import nl.talririx.models.list.value.ValueListItem;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.widget.holder.ValueListener;
import nl.talririx.ui.paging.ScrollShadowListener;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.CountryPickerView;
import nl.talririx.views.OnCountListener;
import nl.talririx.views.SearchLayout;
import nl.talririx.views.ShadowBarLayout;

public class FavoriteRoadsActivity extends BaseActivity implements ItemClickListener, ValueListener, OnCountListener {

	protected RoadRepository roadInfoStore;

	public ActionMenuHelper actionMenuHelper;

	protected RecyclerView favoriteRoadsRecyclerView;

	protected CountryPickerView countryPickerView;

    protected Toolbar toolbar;

    protected ActionMenuView toolbarActionClose;

	protected SearchLayout customSearch;

	protected ShadowBarLayout shadowBar;

    protected ItemListAdapter adapter = new ItemListAdapter();

    /**
     * A single-thread executor runs the background list builds one at a time, in the order they
     * were requested.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Starts on the cached session mode only when that mode is the Netherlands or Belgium; a null
     * or other mode falls back to id 0.
     */
    Integer countryId = SessionSettings.getCachedMode() != null && (Countries.isNetherlands(SessionSettings.getCachedMode()) || Countries.isBelgium(SessionSettings.getCachedMode())) ? SessionSettings.getCachedMode() :  0;

	/**
	 * An empty query means no filter; onValueSelected replaces it with whatever the search field
	 * reports.
	 */
	String searchQuery = "";

    protected final void initViews() {

	    adapter.setHighlight(true);
	    adapter.setHasStableIds(true);

	    favoriteRoadsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        favoriteRoadsRecyclerView.setAdapter(adapter);
        favoriteRoadsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

	    favoriteRoadsRecyclerView.addOnScrollListener(new ScrollShadowListener(favoriteRoadsRecyclerView, shadowBar));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

	    actionMenuHelper.setActivity(this);
	    actionMenuHelper.inflateMenu(R.menu.menu_close, (MenuBuilder) toolbarActionClose.getMenu());

	    customSearch.textListener = this;
	    // Restricts the search field to a numeric keyboard, so queries are digit strings matched
	    // against road names.
	    customSearch.searchText.setInputType(InputType.TYPE_CLASS_NUMBER);

	    countryPickerView.setListener(this);
		// The picker offers only ids 0 and 1, and the current countryId is selected from them.
		countryPickerView.countries = new Integer[]{0, 1};
		countryPickerView.refreshCountries();
		countryPickerView.setSelectedCountry(countryId);

	    adapter.binder = this;

        loadItems();

	    AnalyticsKt.logEvent("Favoriete wegen");
    }

	// Keyboard

    @Override
    public void onPause() {
        // Hides the soft keyboard before pausing, so it does not stay open over the next screen.
        KeyboardUtils.hideKeyboard(this);

        super.onPause();
    }

    private void loadItems() {

        // The list is built in doInBackground, off the main thread, and applied to the adapter in
        // onPostExecute, back on the main thread.
        new AsyncTask() {

            @Override
            protected final Object doInBackground(Object[] params) {

                List<Countable> items = new ArrayList<>();

                WegList favorietenList;

                // TextUtils.isEmpty treats both null and "" as empty, so either one disables
                // filtering.
                final boolean isSearching = !(TextUtils.isEmpty(searchQuery));

                // Any countryId that is not the Netherlands, including 0 when it is not the Dutch
                // id, reads the Belgian favorites and roads.
                if (Countries.isNetherlands(countryId)) {
                    favorietenList = roadInfoStore.getFavoriteNl();

                } else {
                    favorietenList = roadInfoStore.getFavoriteBe();
                }

                // The favorites section and both headers appear only when at least one favorite
                // exists; otherwise the list holds only the road rows.
                if (favorietenList.size() > 0) {

                    items.add(new SelectableListItem(R.string.common_favorite_roads));

                    for (BaseWeg baseWeg : (WegList<BaseWeg>) favorietenList) {
                        items.add(new ValueListItem(baseWeg.name, (baseWeg.firstPart + " - " + baseWeg.secondPart), true, true));
                    }

                    items.add(new SelectableListItem(R.string.common_other_roads));
                }

                List<? extends BaseWeg> overigeWegen;

                if (Countries.isNetherlands(countryId)) {
                    overigeWegen = roadInfoStore.getWegenByType(WegNL.class);

                } else {
                    overigeWegen = roadInfoStore.getWegenByType(WegBE.class);
                }

                for (BaseWeg baseWeg : overigeWegen) {
                    // A row is kept when there is no query, or when the query occurs anywhere in
                    // the name; for example, query "1" keeps names containing "12" or "21".
                    if ((isSearching && baseWeg.name.contains(searchQuery)) || (!isSearching)) {
                        // Roads that are already favorites are shown highlighted in the full list
                        // too, so tapping one removes it instead of adding a duplicate.
                        items.add(new ValueListItem(baseWeg.name, (baseWeg.firstPart + " - " + baseWeg.secondPart), (favorietenList).containsRoadName(baseWeg.name), false));
                    }
                }

                return items;
            }

            @Override
            protected final void onPostExecute(Object result) {

                List items = (List) result;

                adapter.setItems(items);
            }

        }.executeOnExecutor(executor);
    }

    // - ItemClickListener

	@Override
	public void onListItemClicked(Countable countable) {

        if (countable instanceof ValueListItem) {

            ValueListItem valueListItem = (ValueListItem) countable;

            // Tapping toggles the road: a highlighted row is removed from the stored favorites and
            // a plain row is appended to them.
            if (valueListItem.highlighted) {

                String weg = valueListItem.value;

                // The favorite names are read fresh from the repository for the current country,
                // so each edit starts from what is already stored.
                List<String> favorites = roadNames(Countries.isNetherlands(countryId) ? roadInfoStore.getFavoriteNl() : roadInfoStore.getFavoriteBe());

                favorites.remove(weg);

                saveRoads(favorites);

            } else {

                String weg = valueListItem.value;

                List<String> favorites = roadNames(Countries.isNetherlands(countryId) ? roadInfoStore.getFavoriteNl() : roadInfoStore.getFavoriteBe());

                favorites.add(weg);

                saveRoads(favorites);
            }
        }

        // Rebuilds the list after every click, including clicks on header rows that change
        // nothing.
        loadItems();
	}

    private void saveRoads(List<String> newRoads) {

        String unionRoads = joinRoads(newRoads);

        // The preference key is chosen by the same Netherlands check as the lists, so the two
        // countries keep separate favorites.
        AppPreferences.setString(this, Countries.isNetherlands(countryId) ? AppPreferences.favorieten : AppPreferences.favorietenBe, unionRoads);

        loadItems();
    }

    // Favorite roads are stored as one "~"-separated string
    private static String joinRoads(List<String> newRoads) {

	    // For the list ["a","b","c"] this gives "a~b~c"; an empty list gives "" and a single name
	    // gives it with no separator.
	    StringBuffer stringBuffer = new StringBuffer();

	    if (newRoads.size() > 0) {

		    stringBuffer.append(newRoads.get(0));

		    for (int i = 1; i < newRoads.size(); i++) {

			    stringBuffer.append("~");

			    stringBuffer.append(newRoads.get(i));
		    }
	    }

	    return stringBuffer.toString();
    }

    private static List<String> roadNames(WegList<? extends BaseWeg> weglist) {

        List<String> list = new ArrayList<>();

        for (BaseWeg s : weglist) {
            list.add(s.name);
        }

        return list;
    }

    // - OnCountListener

	@Override
	public final void onCount(Integer integer) {
		// The picker reports the chosen country id; the list reloads for that country, and the
		// current search query stays as it is.
		countryId = integer;

		loadItems();
	}

	// - ValueListener

	@Override
	public final void onValueSelected(String value) {
		// Each new search text triggers a full reload, filtered by the new query.
		searchQuery = value;

		loadItems();
	}
}
