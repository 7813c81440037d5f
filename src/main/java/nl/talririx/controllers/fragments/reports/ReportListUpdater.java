/*
 * UI-thread step that publishes the rows built by ReportListBuilder: if the fragment is still
 * added, it replaces the adapter's items and, when scrollToTop was requested, scrolls the recycler
 * view to the first row.
 */
package nl.talririx.controllers.fragments.reports;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import org.jetbrains.anko.AnkoAsyncContext;

final class ReportListUpdater extends Lambda implements kotlin.jvm.functions.Function1 {
    final ReportListBuilder outer;
    final AnkoAsyncContext asyncContext;
    final ArrayList items;

    public final Object invoke(Object receiver) {
        // The receiver is cast to ReportListFragment only for the null check; the fragment itself
        // is taken from the builder.
        Intrinsics.checkParameterIsNotNull((ReportListFragment) receiver, "it");
        ReportListBuilder reportListBuilder = this.outer;
        if (reportListBuilder.fragment.isAdded()) {
            ReportListFragment.getReportAdapter(reportListBuilder.fragment).setItems(this.items);
            if (this.outer.scrollToTop) {
                RecyclerView recyclerView = ReportListFragment.getRecyclerView(this.outer.fragment);
                // A missing recycler view skips the scroll but keeps the new items.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
        return Unit.INSTANCE;
    }

    ReportListUpdater(ReportListBuilder outer, AnkoAsyncContext asyncContext, ArrayList items) {
        super(1);
        this.outer = outer;
        this.asyncContext = asyncContext;
        this.items = items;
    }
}
