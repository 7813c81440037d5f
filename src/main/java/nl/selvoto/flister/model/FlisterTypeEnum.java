/*
 * Lists the alert categories and converts each one to and from the lowercase string used in data
 * and Parcels. fromTypeString maps null or unknown text to UNKNOWN, and getTypeString maps UNKNOWN
 * to "", so a value that goes out and back always returns as the same constant.
 */
package nl.selvoto.flister.model;

import kotlin.NoWhenBranchMatchedException;

public enum FlisterTypeEnum {
    FIRE_DEPARTMENT,
    AMBULANCE,
    POLICE,
    ROAD_SERVICE,
    RAILWAY_CROSSING,
    UNSECURED_RAILWAY_CROSSING,
    BRIDGE_CLOSED,
    SLOWING_DOWN_TRAFFIC,
    ADVICE,
    UNKNOWN;


    /**
     * Holds the lookup from strings; its constructor is private, so this field is the only
     * instance.
     */
    public static final Companion Companion = new Companion();
    private static final String TYPE_ADVICE = "advice";
    private static final String TYPE_AMBULANCE = "ambulance";
    private static final String TYPE_BRIDGE_CLOSED = "bridge_closed";
    private static final String TYPE_FIRE_DEPARTMENT = "fire";
    private static final String TYPE_POLICE = "police";
    private static final String TYPE_RAILWAY_CROSSING = "railway_crossing";
    private static final String TYPE_ROAD_SERVICE = "roadservice";
    private static final String TYPE_SLOWING_DOWN_TRAFFIC = "slowing_down_traffic";
    private static final String TYPE_UNSECURED_RAILWAY_CROSSING = "unsecured_railway_crossing";

    public static final class Companion {
        private Companion() {
        }

        /**
         * The match is exact and case-sensitive, since a String switch uses equals; for example
         * "police" gives POLICE, while "Police", "" and null give UNKNOWN.
         */
        public final FlisterTypeEnum fromTypeString(String typeString) {
            if (typeString != null) {
                switch (typeString) {
                    case "ambulance":
                        return FlisterTypeEnum.AMBULANCE;
                    case "fire":
                        return FlisterTypeEnum.FIRE_DEPARTMENT;
                    case "police":
                        return FlisterTypeEnum.POLICE;
                    case "roadservice":
                        return FlisterTypeEnum.ROAD_SERVICE;
                    case "railway_crossing":
                        return FlisterTypeEnum.RAILWAY_CROSSING;
                    case "slowing_down_traffic":
                        return FlisterTypeEnum.SLOWING_DOWN_TRAFFIC;
                    case "unsecured_railway_crossing":
                        return FlisterTypeEnum.UNSECURED_RAILWAY_CROSSING;
                    case "bridge_closed":
                        return FlisterTypeEnum.BRIDGE_CLOSED;
                    case "advice":
                        return FlisterTypeEnum.ADVICE;
                    default:
                        break;
                }
            }
            return FlisterTypeEnum.UNKNOWN;
        }
    }


    /**
     * Returns the same literals that fromTypeString accepts, so both methods must be changed
     * together when a string changes.
     */
    public final String getTypeString() {
        switch (this) {
            case FIRE_DEPARTMENT:
                return "fire";
            case AMBULANCE:
                return "ambulance";
            case POLICE:
                return "police";
            case ROAD_SERVICE:
                return "roadservice";
            case RAILWAY_CROSSING:
                return "railway_crossing";
            case UNSECURED_RAILWAY_CROSSING:
                return "unsecured_railway_crossing";
            case BRIDGE_CLOSED:
                return "bridge_closed";
            case SLOWING_DOWN_TRAFFIC:
                return "slowing_down_traffic";
            case ADVICE:
                return "advice";
            case UNKNOWN:
                return "";
            default:
                // Reached only if a constant is added without a case here.
                throw new NoWhenBranchMatchedException();
        }
    }
}
