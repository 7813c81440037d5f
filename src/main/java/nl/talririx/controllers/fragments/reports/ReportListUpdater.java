package nl.talririx.controllers.fragments.reports;

import android.support.v7.widget.RecyclerView;

import c.e.b.l;
import c.e.b.m;
import c.o;

import java.util.ArrayList;

/**
 * Applies a row list built by ReportListBuilder to the fragment's adapter. It keeps the builder to
 * read its fragment and scrollToTop flag.
 */
final class ReportListUpdater extends m implements c.e.a.b_2 {
    final ReportListBuilder outer;
    final org.jetbrains.anko.a_2 asyncContext;
    final ArrayList items;

    public final Object invoke(Object receiver) {
        l.b((ReportListFragment) receiver, "it");
        ReportListBuilder reportListBuilder = this.outer;
        // The fragment may have been detached while the rows were being built. In that case the
        // rows are dropped and nothing scrolls.
        if (reportListBuilder.fragment.isAdded()) {
            ReportListFragment.getReportAdapter(reportListBuilder.fragment).setItems(this.items);
            if (this.outer.scrollToTop) {
                RecyclerView recyclerView = ReportListFragment.getRecyclerView(this.outer.fragment);
                // Scrolling to the top is skipped when the fragment has no recycler view.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
        return o.a;
    }

    ReportListUpdater(ReportListBuilder outer, org.jetbrains.anko.a_2 asyncContext, ArrayList items) {
        super(1);
        this.outer = outer;
        this.asyncContext = asyncContext;
        this.items = items;
    }
}
