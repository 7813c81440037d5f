/*
 * Background job that builds the report list rows: it refreshes the fragment's summary, optionally
 * adds reports in the area sorted by distance, then favorite-road reports for Dutch or Belgian
 * report types, then reports on other roads, a footer, and a summary row on top. The list is built
 * off the UI thread through Anko's async receiver and then handed to ReportListUpdater on the UI
 * thread. Nothing is built or posted when the fragment is not added or the context is null.
 */
package nl.talririx.controllers.fragments.reports;

import android.content.Context;
import android.location.Location;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.models.data.reports.ReportListItemsResult;
import nl.talririx.models.items.resource.KeyItem;
import nl.talririx.models.items.resource.StringItem;
import nl.talririx.models.list.barometer.BarometerListItem;
import nl.talririx.models.list.favorite.FavoriteRoadsListItem;
import nl.talririx.models.list.favorite.SelectableListItem;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Captures the fragment, context, source reports, report type and scroll flag; scrollToTop is only
 * read later by ReportListUpdater.
 */
final class ReportListBuilder extends Lambda implements kotlin.jvm.functions.Function1 {
    final ReportListFragment fragment;
    final Context ctx;
    final Collection items;
    final int reportType;
    final boolean scrollToTop;

    public final Object invoke(Object receiver) {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
        Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
        Collection favoriteRoadsHeader;
        // A fresh list is built on each run, so rows never carry over between refreshes.
        ArrayList items = new ArrayList();
        if (this.fragment.isAdded()) {
            Context ctx = this.ctx;
            if (ctx != null) {
                try {
                    // The summary is cleared before updateSummary recomputes it from this run's
                    // reports.
                    ReportListFragment.clearSummary(this.fragment);
                    ReportListFragment.updateSummary(this.fragment, this.items);
                    if (this.fragment.showAllReports) {
                        List itemsInTheArea;
                        // Without a known location, the area section shows only its header and the
                        // empty placeholder.
                        if (ReportListFragment.getLocation(this.fragment) == null) {
                            itemsInTheArea = new ArrayList();
                        } else {
                            Collection availableReportsInTheArea = ReportListFragment.getFilteredReports(this.fragment);
                            Location location = ReportListFragment.getLocation(this.fragment);
                            if (location == null) {
                                Intrinsics.throwNpe();
                            }
                            itemsInTheArea = ReportListFragment.sortReportsByDistance(availableReportsInTheArea, location);
                        }
                        favoriteRoadsHeader = items;
                        favoriteRoadsHeader.add(new SelectableListItem(R.string.in_the_area));
                        if (itemsInTheArea.isEmpty()) {
                            favoriteRoadsHeader.add(new KeyItem(ctx.getString(R.string.in_the_area_empty)));
                        } else {
                            favoriteRoadsHeader.addAll(itemsInTheArea);
                        }
                    }
                    // With sortByDistance false and a Belgian report type this is true, so a
                    // favorite roads row and its reports are added; with sortByDistance true, or a
                    // type neither Dutch nor Belgian, it is false and false is passed to
                    // buildReportData.
                    boolean showFavoriteRoads = (this.fragment.sortByDistance || !(Countries.isNetherlands(Integer.valueOf(this.reportType)) || Countries.isBelgium(this.reportType))) ? false : true;
                    ReportListItemsResult buildReportData = ReportListFragment.buildReportData(ctx, this.items, this.reportType, showFavoriteRoads);
                    ReportListItemsResult reports = buildReportData;
                    ReportListFragment.addLoadMoreItems(this.fragment, ctx, buildReportData);
                    if (showFavoriteRoads) {
                        favoriteRoadsHeader = items;
                        favoriteRoadsHeader.add(new FavoriteRoadsListItem(new FavoriteRoadsStarter(ctx)));
                        favoriteRoadsHeader.addAll(reports.reportsOnFavoriteRoads);
                    }
                    favoriteRoadsHeader = items;
                    favoriteRoadsHeader.add(new SelectableListItem(R.string.common_other_roads));
                    // A count of zero adds a placeholder under the other-roads header, and its
                    // text depends on sortByDistance; the other-roads reports are still appended
                    // after it.
                    if (reports.reportCount == 0) {
                        if (this.fragment.sortByDistance) {
                            items.add(new KeyItem(ctx.getString(R.string.other_roads_placeholder_travel_times)));
                        } else {
                            items.add(new KeyItem(ctx.getString(R.string.other_roads_placeholder)));
                        }
                    }
                    favoriteRoadsHeader.addAll(reports.reportsOnOtherRoads);
                    // Footer text and a trailing line-break row close the list.
                    items.add(new StringItem(ctx.getString(R.string.report_list_footer)));
                    items.add(new KeyItem("\n"));
                    BarometerListItem summary = ReportListFragment.getSummary(this.fragment);
                    if (summary != null) {
                        // Inserted at index 0 after everything else, so the summary row sits above
                        // every header.
                        items.add(0, summary);
                    }
                } catch (NullPointerException e) {
                }
                // Posted even after a caught NullPointerException, carrying whatever rows were
                // added before it.
                AsyncKt.uiThread(asyncContext, new ReportListUpdater(this, asyncContext, items));
            }
        }
        return Unit.INSTANCE;
    }

    ReportListBuilder(ReportListFragment fragment, Context ctx, Collection items, int reportType, boolean scrollToTop) {
        super(1);
        this.fragment = fragment;
        this.ctx = ctx;
        this.items = items;
        this.reportType = reportType;
        this.scrollToTop = scrollToTop;
    }
}
