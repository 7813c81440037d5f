package nl.talririx.fmcore.state;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;

/**
 * This is the object which holds the fields for the [ReportState] state group.
 */
public final class ReportState {
    /**
     * Every field is static; the instance carries no state of its own.
     */
    public static final ReportState instance = new ReportState();
    private ReportState() { }

    private static boolean enabled;
    public static final void setEnabled(boolean value) { enabled = value; }

    private static boolean active;
    public static final boolean isActive(){
        return active;
    }
    public static final void setActive(boolean value){
        active = value;
    }

    /**
     * The current check as an AvgSpeedCheck object.
     */
    private static AvgSpeedCheck avgSpeedCheck;
    public static final void setAvgSpeedCheck(AvgSpeedCheck value){
        avgSpeedCheck = value;
    }

    public static final AvgSpeedCheck getAvgSpeedCheck(){
        return avgSpeedCheck;
    }

    /**
     * Starts at 0 until set.
     */
    private static int count;
    public static final void setCount(int value){
        count = value;
    }
    public static final int getCount(){ return count; }

    /**
     * An optional override for the count field.
     */
    private static Integer countOverride;
    public static final void setCountOverride(Integer value) { countOverride = value; }

}
