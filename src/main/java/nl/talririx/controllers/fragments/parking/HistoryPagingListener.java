/*
 * Scroll listener for the parking history list. When EndlessScrollListener calls onLoadMore, it
 * asks ParkingHistoryFragment to load the next page, unless the fragment reports that the end was
 * reached. Only the scroll layout manager is passed to the base class; the other fields are stored
 * here.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ui.paging.EndlessScrollListener;

public final class HistoryPagingListener extends EndlessScrollListener {

    final RecyclerView recyclerView;
    final LinearLayoutManager layoutManager;
    final ParkingHistoryFragment fragment;
    final View view;

    @Override
    public void onLoadMore(int page) {
        if (!ParkingHistoryFragment.hasReachedEnd(this.fragment)) {
            Context context = this.recyclerView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // Requests the page after the one passed in, so a call with page 2 loads page 3.
            ParkingHistoryFragment.loadSessions(this.fragment, context, page + 1);
        }

    }

    HistoryPagingListener(RecyclerView recyclerView, LinearLayoutManager layoutManager, LinearLayoutManager scrollLayoutManager, ParkingHistoryFragment fragment, View view) {
        super(scrollLayoutManager);
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.fragment = fragment;
        this.view = view;
    }
}
