/*
 * Derives the speed to enforce by capping a given maximum. expressLaneSpeed uses the hmp's own
 * speed. capSpeedForCar and capSpeedForTruck read the vehicle type, vehicle weight, trailer weight
 * and trailer flag from ConfigHolder's feature config, plus the mode from SessionSettings, then
 * apply a per-mode ceiling with Math.min. Any mode not listed in a switch leaves maxSpeed
 * unchanged, and a maxSpeed already under the ceiling is returned as is.
 */
package nl.talririx.fmcore.util;

import android.content.Context;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;
import nl.talririx.fmcore.state.SessionSettings;

import org.slf4j.Logger;

public final class SpeedLimits {
    public static final SpeedLimits INSTANCE = new SpeedLimits();

    private SpeedLimits() {
    }

    /**
     * Examples: hmp speed 80 with maxSpeed 100 gives 80; hmp speed 0 with maxSpeed 120 gives 100;
     * a null hmp with maxSpeed 90 gives 90.
     */
    public static final int expressLaneSpeed(Hmp hmp, int maxSpeed) {
        Logger defaultLogger = AppLogger.getDefaultLogger();
        StringBuilder message = new StringBuilder().append("determineMaxSpeedExpressLaneOpen at hmp: ").append(hmp).append(" with speed of hmp: ");
        // Only a positive speed of the hmp counts, otherwise 100 is used
        Integer hmpSpeed = hmp != null ? hmp.getMaxSpeed() : null;
        if (hmpSpeed == null || hmpSpeed.intValue() <= 0) {
            hmpSpeed = 100;
        }
        // The message is started before the fallback and finished with the resolved speed, so a
        // null or non-positive hmp speed is logged as 100.
        AppLogger.logMessage(defaultLogger, message.append(hmpSpeed.intValue()).append(" and maxSpeed: ").append(maxSpeed).toString());
        // The hmp speed is read again and put through the same positive-only rule as the logged
        // value, so the log and the result agree.
        Integer speedLimit = hmp != null ? hmp.getMaxSpeed() : null;
        if (speedLimit != null && speedLimit.intValue() <= 0) {
            speedLimit = null;
        }
        return Math.min(speedLimit != null ? speedLimit.intValue() : 100, maxSpeed);
    }

    public static final int capSpeedForCar(Context context, int maxSpeed) {
        // Any vehicle type other than CAR is returned uncapped here.
        if (ConfigHolder.getFeatureConfig().getModelEntry(context) != VehicleType.CAR) {
            return maxSpeed;
        }
        // Each config getter is read once; the trailer flag decides both the total and whether any
        // cap applies.
        int vehicleWeight = ConfigHolder.getFeatureConfig().getCount(context);
        int trailerWeight = ConfigHolder.getFeatureConfig().getLimit(context);
        boolean hasTrailer = ConfigHolder.getFeatureConfig().isEnabledC(context);
        // Combined weight of car and trailer
        int totalWeight = hasTrailer ? vehicleWeight + trailerWeight : vehicleWeight;
        // Cars are only capped when towing a trailer
        if (hasTrailer) {
            switch (SessionSettings.getMode()) {
                case 0:
                    // A total of 2000 plus 1600 is 3600, which is above 3500, so the cap is 80; a
                    // total of exactly 3500 gets 90.
                    return totalWeight > 3500 ? Math.min(maxSpeed, 80) : Math.min(maxSpeed, 90);
                case 1:
                    // Here the boundary runs the other way: up to 3500 the higher cap of 120
                    // applies.
                    return totalWeight <= 3500 ? Math.min(maxSpeed, 120) : Math.min(maxSpeed, 90);
                case 3:
                    // Compares trailer weight with vehicle weight rather than using the total:
                    // vehicle 1500 with trailer 1200 gives 100, and trailer 1600 gives 70.
                    return trailerWeight <= vehicleWeight ? Math.min(maxSpeed, 100) : Math.min(maxSpeed, 70);
                case 5:
                    return Math.min(maxSpeed, 100);
                case 6:
                    return Math.min(maxSpeed, 80);
                case 8:
                    return Math.min(maxSpeed, 80);
                case 9:
                    return Math.min(maxSpeed, 80);
                case 10:
                    return Math.min(maxSpeed, 90);
                case 11:
                    return Math.min(maxSpeed, 80);
                case 12:
                    return totalWeight <= 3500 ? Math.min(maxSpeed, 130) : Math.min(maxSpeed, 90);
                case 13:
                    return Math.min(maxSpeed, 80);
                case 14:
                    return Math.min(maxSpeed, 60);
                case 15:
                    return Math.min(maxSpeed, 80);
                case 16:
                    return Math.min(maxSpeed, 80);
                case 18:
                    return Math.min(maxSpeed, 80);
                case 19:
                    return Math.min(maxSpeed, 80);
                case 23:
                    return Math.min(maxSpeed, 90);
                case 25:
                    return Math.min(maxSpeed, 80);
                case 26:
                    return Math.min(maxSpeed, 80);
                case 27:
                    return Math.min(maxSpeed, 100);
                case 28:
                    return totalWeight <= 3500 ? Math.min(maxSpeed, 100) : Math.min(maxSpeed, 90);
                case 30:
                    return Math.min(maxSpeed, 80);
                case 31:
                    return Math.min(maxSpeed, 80);
                case 32:
                    // Uses the trailer weight alone: 750 gives 90, and 751 gives 80.
                    return trailerWeight <= 750 ? Math.min(maxSpeed, 90) : Math.min(maxSpeed, 80);
                case 33:
                    return Math.min(maxSpeed, 80);
                case 34:
                    return Math.min(maxSpeed, 80);
                default:
                    // Unlisted modes break out to the final return of maxSpeed.
                    break;
            }
        }
        return maxSpeed;
    }

    public static final int capSpeedForTruck(Context context, int maxSpeed) {
        int vehicleWeight = ConfigHolder.getFeatureConfig().getCount(context);
        int trailerWeight = ConfigHolder.getFeatureConfig().getLimit(context);
        boolean hasTrailer = ConfigHolder.getFeatureConfig().isEnabledC(context);
        // The trailer counts toward the threshold below, so a 3000 truck with a 1000 trailer
        // totals 4000 and is capped.
        if (hasTrailer) {
            vehicleWeight += trailerWeight;
        }
        // Non-trucks and combinations up to 3500 pass through uncapped.
        if (ConfigHolder.getFeatureConfig().getModelEntry(context) != VehicleType.TRUCK || vehicleWeight <= 3500) {
            return maxSpeed;
        }
        switch (SessionSettings.getMode()) {
            case 0:
                return Math.min(maxSpeed, 80);
            case 1:
                return Math.min(maxSpeed, 90);
            case 3:
                return Math.min(maxSpeed, 80);
            case 5:
                // A trailer lowers this mode's cap from 100 to 90.
                return hasTrailer ? Math.min(maxSpeed, 90) : Math.min(maxSpeed, 100);
            case 6:
                return Math.min(maxSpeed, 90);
            case 7:
                return Math.min(maxSpeed, 80);
            case 8:
                return Math.min(maxSpeed, 80);
            case 9:
                return Math.min(maxSpeed, 80);
            case 10:
                return Math.min(maxSpeed, 90);
            case 11:
                // Uses the combined weight: 7500 gives 80, and 7501 gives 60.
                if (vehicleWeight > 7500) {
                    return Math.min(maxSpeed, 60);
                }
                return Math.min(maxSpeed, 80);
            case 12:
                return Math.min(maxSpeed, 90);
            case 13:
                return Math.min(maxSpeed, 80);
            case 14:
                return Math.min(maxSpeed, 70);
            case 15:
                return Math.min(maxSpeed, 85);
            case 16:
                return Math.min(maxSpeed, 80);
            case 18:
                return Math.min(maxSpeed, 90);
            case 19:
                // A combined weight of 12000 gives 100; anything heavier gives 80.
                return vehicleWeight <= 12000 ? Math.min(maxSpeed, 100) : Math.min(maxSpeed, 80);
            case 22:
                return Math.min(maxSpeed, 90);
            case 23:
                return Math.min(maxSpeed, 90);
            case 24:
                return Math.min(maxSpeed, 60);
            case 25:
                return Math.min(maxSpeed, 80);
            case 26:
                return Math.min(maxSpeed, 80);
            case 27:
                return Math.min(maxSpeed, 90);
            case 28:
                return Math.min(maxSpeed, 110);
            case 30:
                return Math.min(maxSpeed, 90);
            case 31:
                return Math.min(maxSpeed, 90);
            case 32:
                return Math.min(maxSpeed, 80);
            case 33:
                return Math.min(maxSpeed, 90);
            case 34:
                return Math.min(maxSpeed, 80);
            default:
                // Modes not listed, such as 2, 4 or 17, keep maxSpeed.
                return maxSpeed;
        }
    }
}
