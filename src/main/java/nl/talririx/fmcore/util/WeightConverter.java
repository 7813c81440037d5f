package nl.talririx.fmcore.util;

public final class WeightConverter {
    /**
     * Multiplies by the factor and rounds to the nearest whole number. 0 stays 0.
     */
    public static int kgToTons(double weight) {
        return (int) Math.round(weight * 0.00110231d);
    }
}
