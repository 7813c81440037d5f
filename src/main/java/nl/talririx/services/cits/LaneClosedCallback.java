package nl.talririx.services.cits;

import c.e.a.c_2;
import c.e.b.m;
import c.o;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;

final class LaneClosedCallback extends m implements c_2 {

    final CitsService outer;

    @Override
    public final Object invoke(Object laneClosedValue, Object reportedValue) {
        CitsLaneClosed laneClosed = (CitsLaneClosed) laneClosedValue;
        boolean isReported = ((Boolean) reportedValue).booleanValue();

        CitsService.getNotificationService(this.outer).handleReport((BaseReport) laneClosed, isReported);
        return o.a;
    }

    LaneClosedCallback(CitsService outer) {
        super(2);
        this.outer = outer;
    }

}
