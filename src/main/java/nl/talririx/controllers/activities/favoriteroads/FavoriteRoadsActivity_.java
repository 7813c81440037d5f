/*
 * Subclass that injects the dependencies and views the base activity needs. onCreate creates the
 * menu helper and road repository before the base onCreate runs. setContentView then fires the
 * view-changed notification, which binds the view fields in onViewChanged and only then calls
 * initViews.
 */
package nl.talririx.controllers.activities.favoriteroads;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.roads.RoadRepositoryImpl;
import nl.talririx.managers.menu.ActionMenuHelperFactory;
import nl.talririx.views.CountryPickerView;
import nl.talririx.views.SearchLayout;
import nl.talririx.views.ShadowBarLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavoriteRoadsActivity_ extends FavoriteRoadsActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is made current while it registers as a listener, and the
		// previous one is restored after super.onCreate.
		OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		actionMenuHelper = ActionMenuHelperFactory.create(this);
		roadInfoStore = RoadRepositoryImpl.create(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousInjector);
		// Inflating the layout is what triggers onViewChanged, so the views are bound and
		// initialized only after the dependencies above exist.
		setContentView(R.layout.activity_favorite_roads);
	}

	@Override
	public final <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant notifies the listeners, so view fields are rebound whenever
		// the content view is replaced.
		injector.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		injector.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged(this);
	}

	public final static FavoriteRoadsActivityIntentBuilder intentBuilder(Context context) {
		return new FavoriteRoadsActivityIntentBuilder(context);
	}

	@Override
	public final void onViewChanged(HasViews finder) {
		favoriteRoadsRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.favoriteRoadsRecyclerView);
		countryPickerView = (CountryPickerView) finder.internalFindViewById(R.id.countryPickerView);
		toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
		toolbarActionClose = (ActionMenuView) finder.internalFindViewById(R.id.toolbarActionClose);
		customSearch = (SearchLayout) finder.internalFindViewById(R.id.customSearch);
		shadowBar = (ShadowBarLayout) finder.internalFindViewById(R.id.shadowBar);
		// initViews runs last because it dereferences every field assigned above it.
		initViews();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The close item from the inflated close menu finishes the activity; any other item
			// goes to the base handling.
			case R.id.close:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
