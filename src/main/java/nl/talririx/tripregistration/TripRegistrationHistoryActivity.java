/*
 * Shows the trip history in a RecyclerView with a toolbar and tabs. initTripList builds a fresh
 * adapter and swipe handler, then observes whatever LiveData the shared TripViewModel holds in
 * trips and pushes each emitted list into the adapter. Choosing a tab replaces that LiveData in
 * the model and then calls initTripList again, so the model must change before the list is
 * rebuilt. Swiping a row deletes its trip on a background thread.
 */
package nl.talririx.tripregistration;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class TripRegistrationHistoryActivity extends BaseActivity {

  private TripViewModel viewModel;

  private ItemTouchHelper itemTouchHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trip_registration_history);
    initTripList();

    setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("");
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
    }
    ((Toolbar) _$_findCachedViewById(ViewIds.toolbar)).setNavigationOnClickListener(new BackClickListener(this));
  }

  /**
   * Forwards taps on the toolbar's navigation icon to the activity's back handling.
   */
  static final class BackClickListener implements View.OnClickListener {
    final TripRegistrationHistoryActivity activity;

    @Override
    public final void onClick(View view) {
      activity.onBackPressed();
    }

    BackClickListener(TripRegistrationHistoryActivity activity) {
      this.activity = activity;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    ((TabLayout) _$_findCachedViewById(ViewIds.tabLayout)).addOnTabSelectedListener(new TripRegistrationHistoryActivity.TabSelectedListener(this));
  }

  private void initTripList() {
    // A new adapter is made on every call, so data reaches it only through the observer registered
    // at the end of this method.
    final TripListAdapter adapter = new TripListAdapter(this);
    RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.tripList);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "this");
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

    // Detaches the helper from an earlier call first, so only one swipe handler, bound to the
    // current adapter, acts on the list.
    if (itemTouchHelper != null) {
      itemTouchHelper.attachToRecyclerView(null);
    }
    itemTouchHelper = new ItemTouchHelper(new SwipeDeleteCallback(this, adapter));
    itemTouchHelper.attachToRecyclerView((RecyclerView) _$_findCachedViewById(ViewIds.tripList));

    // ViewModelProviders returns the same model for this activity on later calls, so a trips value
    // set by the tab listener is the one read below.
    viewModel = ViewModelProviders.of(this).get(TripViewModel.class);
    final TripViewModel model = viewModel;
    if (model == null) {
      return;
    }
    LiveData<List<Trip>> trips = model.trips;
    if (trips == null) {
      return;
    }
    trips.observe(this, new TripsObserver<>(adapter));
  }

  /**
   * Receives each list emitted by the observed LiveData and hands it to one adapter; the value is
   * cast to List without a check.
   */
  static final class TripsObserver<T> implements Observer {
    final TripListAdapter adapter;

    @Override
    public final void onChanged(Object o) {
      List trips = (List)o;
      this.adapter.setTrips(trips);
    }

    TripsObserver(TripListAdapter adapter) {
      this.adapter = adapter;
    }
  }

  /**
   * Deletes a trip when its row is swiped left or right; drag moves are refused.
   */
  public static final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    final TripRegistrationHistoryActivity activity;
    final TripListAdapter adapter;

    @Override
    public final void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
      Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
      // NO_POSITION means the holder is no longer bound to a data item, so there is nothing to
      // delete.
      int position = viewHolder.getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      // The adapter is not told of the removal here; the row only changes when the observed
      // LiveData emits a new list.
      final Trip trip = adapter.getTrip(position);
      // The DAO call runs on a background thread through Anko's doAsync rather than on the UI
      // thread.
      AsyncKt.doAsync(this, new kotlin.jvm.functions.Function1() {
        @Override
        public final Object invoke(Object receiver) {
          Intrinsics.checkParameterIsNotNull((AnkoAsyncContext) receiver, "$receiver");
          // If the model is not set, the swipe is ignored and the trip stays stored.
          TripViewModel viewModel = TripRegistrationHistoryActivity.getViewModel(activity);
          if (viewModel != null) {
            // The trip was looked up at swipe time, not when this block runs.
            Intrinsics.checkExpressionValueIsNotNull(trip, "adapter.getTripAtPositio\u2026ewHolder.adapterPosition)");
            viewModel.repository.tripDao.deleteTrip(trip);
          }

          return kotlin.Unit.INSTANCE;
        }
      });
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
      Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
      Intrinsics.checkParameterIsNotNull(target, "target");
      // False refuses every move, matching the zero drag flags passed in the constructor.
      return false;
    }

    SwipeDeleteCallback(TripRegistrationHistoryActivity activity, TripListAdapter adapter) {
      // No drag flags; rows swipe left or right.
      super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
      this.activity = activity;
      this.adapter = adapter;
    }
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public View _$_findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View)viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  /**
   * Lazily created map from view id to view, emptied by _$_clearFindViewByIdCache.
   */
  private HashMap viewCache;

  public static final TripViewModel getViewModel(TripRegistrationHistoryActivity activity) {
    return activity.viewModel;
  }

  public static final void refreshTripList(TripRegistrationHistoryActivity activity) {
    activity.initTripList();
  }

  /**
   * The tab's position is matched against TripTarget values. Any other value leaves trips
   * unchanged but still rebuilds the list.
   */
  public static final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final TripRegistrationHistoryActivity activity;

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
      Intrinsics.checkParameterIsNotNull(tab, "tab");
      int position = tab.getPosition();
      if (position == TripTarget.UNDEFINED.value) {
        TripViewModel viewModel = TripRegistrationHistoryActivity.getViewModel(activity);
        if (viewModel != null) {
          // The all-trips choice reuses the repository's LiveData instead of filtering by target.
          viewModel.trips = viewModel.repository.allTrips;
        }
      } else if (position == TripTarget.BUSINESS.value) {
        TripViewModel viewModel = TripRegistrationHistoryActivity.getViewModel(activity);
        if (viewModel != null) {
          viewModel.filterTrips(TripTarget.BUSINESS.value);
        }
      } else if (position == TripTarget.PRIVATE.value) {
        TripViewModel viewModel = TripRegistrationHistoryActivity.getViewModel(activity);
        if (viewModel != null) {
          viewModel.filterTrips(TripTarget.PRIVATE.value);
        }
      }
      // Runs after trips has been reassigned, so the rebuilt list observes the newly chosen
      // LiveData; without it the list keeps showing the previously observed data.
      TripRegistrationHistoryActivity.refreshTripList(activity);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
      Intrinsics.checkParameterIsNotNull(tab, "tab");
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
      Intrinsics.checkParameterIsNotNull(tab, "tab");
    }

    TabSelectedListener(TripRegistrationHistoryActivity activity) {
      this.activity = activity;
    }
  }
}
