/*
 * Callback installed on the lane closure manager by startCits and removed by stopCits. It hands
 * each lane closure and its reported flag to the alert service's handleReport.
 */
package nl.talririx.services.cits;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;

final class LaneClosedCallback extends Lambda implements Function2 {

    final CitsService outer;

    @Override
    public final Object invoke(Object laneClosedValue, Object reportedValue) {
        CitsLaneClosed laneClosed = (CitsLaneClosed) laneClosedValue;
        boolean isReported = ((Boolean) reportedValue).booleanValue();

        CitsService.getNotificationService(this.outer).handleReport(laneClosed, isReported);
        return Unit.INSTANCE;
    }

    LaneClosedCallback(CitsService outer) {
        super(2);
        this.outer = outer;
    }

}
