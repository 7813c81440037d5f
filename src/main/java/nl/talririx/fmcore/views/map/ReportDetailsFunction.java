/*
 * Adapts ValsarenFragment.showReportDetails to a Kotlin one-argument function so the overlay
 * manager can call it. The constructor binds the fragment as receiver with arity 1. invoke casts
 * its argument and forwards it, then returns Unit. getName, getOwner and getSignature describe
 * that target for Kotlin reflection.
 */
package nl.talririx.fmcore.views.map;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import nl.talririx.fmcore.data.model.reports.BaseReport;

/**
 * Function reference to {@link ValsarenFragment#showReportDetails(BaseReport)}, handed to the overlay manager.
 */
final class ReportDetailsFunction extends FunctionReference implements kotlin.jvm.functions.Function1 {

    ReportDetailsFunction(ValsarenFragment fragment) {
        super(1, fragment);
    }

    @Override
    public final String getName() {
        return "showReportDetails";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ValsarenFragment.class);
    }

    @Override
    public final String getSignature() {
        return "showReportDetails(Lnl/talririx/fmcore/data/model/reports/BaseReport;)V";
    }

    @Override
    public final Object invoke(Object p1) {
        // An argument that is not a BaseReport throws ClassCastException here.
        BaseReport report = (BaseReport) p1;
        ((ValsarenFragment) this.receiver).showReportDetails(report);
        return Unit.INSTANCE;
    }
}
