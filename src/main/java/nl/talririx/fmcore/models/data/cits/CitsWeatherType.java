/*
 * Holds int constants for weather kinds; the private constructor keeps the class from being
 * instantiated.
 */
package nl.talririx.fmcore.models.data.cits;

/**
 * Weather kinds of a CITS weather report; 0 is left for events of any other kind.
 */
public final class CitsWeatherType {
    public static final int FOG = 1;
    public static final int ICE_ON_THE_ROAD = 2;

    private CitsWeatherType() {
    }
}
