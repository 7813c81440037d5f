/*
 * Zero-argument Kotlin function that runs once a report view has been laid out. It reads the
 * view's measured height and passes it to the sheet's heightCallback, if one is set.
 * ReportDetailsSheet.bindViews builds it and hands it to ViewVisibility.whenLaidOut.
 */
package nl.talririx.controllers.bottomsheets.reports;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.controllers.reportdetails.ReportViewHolder;

final class MeasureCallback extends Lambda implements Function0 {
    final ReportViewHolder<?> holder;
    final ReportDetailsSheet sheet;
    final ViewGroup container;

    @Override
    public final Object invoke() {
        // heightCallback is read when the function runs, not when it is built, so a callback set
        // after binding still gets the height; when it is null nothing is reported.
        Function1<? super Integer, Unit> heightCallback = sheet.heightCallback;
        if (heightCallback != null) {
            View itemView = holder.itemView;
            heightCallback.invoke(Integer.valueOf(itemView.getMeasuredHeight()));
        }
        return Unit.INSTANCE;
    }

    MeasureCallback(ReportViewHolder<?> holder, ReportDetailsSheet reportDetailsSheet, ViewGroup viewGroup) {
        // Arity 0 matches Function0.
        super(0);
        this.holder = holder;
        this.sheet = reportDetailsSheet;
        this.container = viewGroup;
    }
}
