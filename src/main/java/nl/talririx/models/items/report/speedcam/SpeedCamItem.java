/*
 * ReportItem for a SpeedCam: getMax returns the wrapped report's hashCode, getCurrent the constant
 * 404, and isEnabled is always false.
 */
package nl.talririx.models.items.report.speedcam;

import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.models.items.report.ReportItem;

public final class SpeedCamItem extends ReportItem<SpeedCam> {

    public SpeedCamItem(SpeedCam report) {
        super(report);
    }

    @Override
    public final int getMax() {
        return this.getReport().hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 404;
    }

}
