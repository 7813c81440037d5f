/*
 * Shows the user's stopped parking sessions as a paged list grouped under day headers.
 * onViewCreated connects a RecyclerView to the fragment's adapter, attaches a scroll listener and
 * requests page 1 through HistoryLoadCallback. Later pages go through loadSessions with
 * HistoryAppendCallback. buildItems turns each result into adapter rows and keeps the two pieces
 * of state the pages share: the accumulated sessions list and the reachedEnd flag, which it sets
 * and never clears.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import nl.talririx.ViewIds;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.models.items.hashed.HashedItem;
import nl.talririx.models.list.parking.ParkingDateListItem;
import nl.talririx.models.list.parking.ParkingSessionListItem;
import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.services.parking.model.common.Parking4411Session;

public final class ParkingHistoryFragment extends BaseFragment {

  /**
   * Created with the fragment rather than with its view, so it outlives view recreation;
   * onViewCreated attaches it to each new RecyclerView.
   */
  private final ItemListAdapter adapter = new ItemListAdapter();

  /**
   * Every stopped session received so far; buildItems replaces it with the merged list after each
   * page.
   */
  private List<Parking4411Session> sessions = new ArrayList<>();

  /**
   * Set once a page whose size is not exactly 100 arrives, after which buildItems stops appending
   * the trailing HashedItem.
   */
  private boolean reachedEnd;

  public ParkingHistoryFragment() {
    this.adapter.setDecorated(false);
  }

  /**
   * These static accessors give code outside the class that holds a fragment reference read access
   * to private state.
   */
  public static final boolean hasReachedEnd(ParkingHistoryFragment fragment) {
    return fragment.reachedEnd;
  }

  public static final ItemListAdapter getAdapter(ParkingHistoryFragment fragment) {
    return fragment.adapter;
  }

  @Override
  public String getTitle() {
    return getString(R.string.parking_history_common);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_parking_history, viewGroup, false);
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    RecyclerView recyclerView = (RecyclerView) findView(ViewIds.parkingHistoryRecyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(this.adapter);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // A null animator turns off item animations, so row updates appear without animation.
    recyclerView.setItemAnimator(null);
    recyclerView.addOnScrollListener(new HistoryPagingListener(recyclerView, linearLayoutManager, linearLayoutManager, this, view));
    Context context = view.getContext();
    // Only the first page is requested here, and page numbers start at 1.
    Parking4411Api.INSTANCE.getAllRecentSessions(context, 1, new HistoryLoadCallback(this, context));
  }

  /**
   * Requests a further page with HistoryAppendCallback, unlike the HistoryLoadCallback used for
   * page 1.
   */
  public static final void loadSessions(ParkingHistoryFragment fragment, Context context, int page) {
    Parking4411Api.INSTANCE.getAllRecentSessions(context, page, new HistoryAppendCallback(fragment));
  }

  /** Merges the stopped sessions of a result with the earlier ones and groups them by day. */
  public static final List buildItems(ParkingHistoryFragment fragment, Parking4411Result parking4411Result) {
    // A page shorter than 100 sessions is the last one
    if (((List) parking4411Result.content).size() != 100) {
      fragment.reachedEnd = true;
    }
    Iterable<Parking4411Session> content = (Iterable<Parking4411Session>) parking4411Result.content;
    Collection<Parking4411Session> stoppedSessions = new ArrayList<>();
    for (Parking4411Session session : content) {
      if (session.isStopped()) {
        stoppedSessions.add(session);
      }
    }
    // New stopped sessions come first, then the earlier ones; that order does not reach the rows
    // because they are built from the sorted copy.
    List<Parking4411Session> list = CollectionsKt.toMutableList(stoppedSessions);
    list.addAll(fragment.sessions);
    SupportedLanguage language = LocaleHelper.getLanguage(fragment.getContext());
    // The day key has weekday name, two-digit day and full month name, with no year, in the
    // language LocaleHelper reports.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", language.getLocale());
    Iterable<Parking4411Session> sorted = CollectionsKt.sortedWith(list,
        (Comparator<Parking4411Session>) new SessionStartComparator());
    // LinkedHashMap keeps keys in first-seen order, so headers follow the comparator's order, and
    // sessions whose starts format to the same text share one header.
    Map<String, List<Parking4411Session>> sessionsByDay = new LinkedHashMap<>();
    for (Parking4411Session session : sorted) {
      String day = simpleDateFormat.format(session.getTimeStart());
      List<Parking4411Session> daySessions = sessionsByDay.get(day);
      if (daySessions == null) {
        daySessions = new ArrayList<>();
        sessionsByDay.put(day, daySessions);
      }
      daySessions.add(session);
    }
    // Stored before the rows are built so the next page merges against this page as well.
    fragment.sessions = list;
    List items = new ArrayList();
    for (Map.Entry<String, List<Parking4411Session>> entry : sessionsByDay.entrySet()) {
      String day = entry.getKey();
      items.add(new ParkingDateListItem(day));
      for (Parking4411Session session : entry.getValue()) {
        items.add(new ParkingSessionListItem(session));
      }
    }
    // The extra row appears only while more pages may follow; once reachedEnd is set, no later
    // result adds it.
    if (!fragment.reachedEnd) {
      items.add(new HashedItem());
    }
    return items;
  }

  /**
   * Maps boxed view ids to views; findView fills it lazily and onDestroyView empties it.
   */
  private HashMap viewCache;

  @Override
  public final View findView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);
    // A null cached for an id also counts as a miss, so that lookup is repeated on the next call.
    if (view == null) {
      View root = getView();
      // Before the view exists or after it is gone, nothing is looked up or cached.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public final void clearViewCache() {
    if(viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing after the view is destroyed keeps a recreated view from getting views of the old
    // hierarchy.
    clearViewCache();
  }
}
