/*
 * Rx callback that takes the lowest positive speed limit among the speed-limit signs of the
 * nearest VMS portal and posts it on the max-speed bus, with 0 meaning no limit. The callback's
 * argument is ignored. The listener's counter holds the last speed seen, so logging and updating
 * it happen only when the value changes.
 */
package nl.talririx.managers.cits;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.fmcore.models.bus.cits.CitsBuses;
import nl.talririx.fmcore.models.data.cits.CitsVMSSign;
import nl.talririx.fmcore.models.navigation.RoadSignType;
import nl.talririx.models.data.vmssign.VmsSignChain;
import nl.talririx.logging.ReportLogger;

import org.slf4j.Logger;
import rx.functions.Action1;

final class VmsSpeedCallback<T> implements Action1 {
    final CitsEventListener manager;

    @Override
    public final void call(Object t) {
        // With no nearby portal the speed falls through to 0 below.
        VmsSignChain activePortal = CitsEventListener.getVmsManager(this.manager).getNearestPortal();
        int vmsMaxSpeed;
        if (activePortal != null) {
            ReportLogger.getCitsLogger().info("[CITS] [Speed] getLowestVMSSignMaxSpeed start");
            Map<Integer, CitsVMSSign> signs = activePortal.vmsSigns;
            // Only signs of the SPEED_LIMIT type take part in the minimum.
            Map<Integer, CitsVMSSign> speedLimitSigns = new LinkedHashMap<>();
            for (Map.Entry entry : signs.entrySet()) {
                if (((CitsVMSSign) entry.getValue()).getType2() == RoadSignType.SPEED_LIMIT) {
                    speedLimitSigns.put((Integer) entry.getKey(), (CitsVMSSign) entry.getValue());
                }
            }
            // Keeps the smallest positive limit, ignoring zero or negative ones. For limits 100, 0
            // and 80, the first sets 100, the 0 is skipped and 80 replaces it, giving 80. If no
            // limit is positive, the result stays 0.
            vmsMaxSpeed = 0;
            for (Map.Entry vmsSign : speedLimitSigns.entrySet()) {
                if (vmsMaxSpeed == 0 && ((CitsVMSSign) vmsSign.getValue()).getSpeedLimitKph() > 0) {
                    vmsMaxSpeed = ((CitsVMSSign) vmsSign.getValue()).getSpeedLimitKph();
                } else if (((CitsVMSSign) vmsSign.getValue()).getSpeedLimitKph() > 0 && ((CitsVMSSign) vmsSign.getValue()).getSpeedLimitKph() < vmsMaxSpeed) {
                    vmsMaxSpeed = ((CitsVMSSign) vmsSign.getValue()).getSpeedLimitKph();
                }
                ReportLogger.getCitsLogger().info("[CITS] [Speed] vmsSigns with " + ((CitsVMSSign) vmsSign.getValue()).getSpeedLimitKph());
            }
            ReportLogger.getCitsLogger().info("[CITS] [Speed] getLowestVMSSignMaxSpeed returns: " + String.valueOf(vmsMaxSpeed));
        } else {
            vmsMaxSpeed = 0;
        }
        // The speed is posted on every call, even when it matches the counter.
        CitsBuses.getBusCitsMaxSpeed().post(Integer.valueOf(vmsMaxSpeed));
        ReportLogger.getCitsLogger().info("[CITS] [Speed] activePortal = ".concat(String.valueOf(activePortal)));
        ReportLogger.getCitsLogger().info("[CITS] [Speed] vmsMaxSpeed = ".concat(String.valueOf(vmsMaxSpeed)));
        // Compares against the last stored speed, so only a change is logged and stored.
        if (vmsMaxSpeed != CitsEventListener.getCounter(this.manager)) {
            if (vmsMaxSpeed == 0) {
                ReportLogger.getCitsLogger().info("[CITS] [Speed] No VMS portal speed found, removing VMS max speed");
            } else {
                Logger LOGGER = ReportLogger.getCitsLogger();
                StringBuilder append = new StringBuilder("[CITS] [Speed] VMS portal speed changed to [");
                String str = "] from portal with commonId [";
                LOGGER.info(append.append(vmsMaxSpeed).append(str).append(activePortal != null ? activePortal.commonId : null).append(']').toString());
            }
            // Stores the new speed so the next call with the same value skips this branch.
            CitsEventListener.setCounter(this.manager, vmsMaxSpeed);
        }
    }

    VmsSpeedCallback(CitsEventListener citsEventListener) {
        this.manager = citsEventListener;
    }
}
