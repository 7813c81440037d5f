/*
 * Represents a weather report categorized by WeatherType, which crosses to native code as its int.
 * The public constructor creates a new native report of that type, and the protected one adopts an
 * existing native pointer. The getter converts the stored int back through WeatherType.fromInt.
 */
package evtavo.mapreports.reports;

import evtavo.mapreports.reporttypes.WeatherType;

public class MapReportWeather extends MapReport {

    public MapReportWeather(WeatherType weatherType) {
        super(createNative(weatherType.toInt()));
    }

    protected MapReportWeather(long nativeReport) {
        super(nativeReport);
    }

    public WeatherType getWeatherType() {
        return WeatherType.fromInt(getWeatherType(getNativePointer()));
    }

    public void setWeatherType(WeatherType weatherType) {
        setWeatherType(getNativePointer(), weatherType.toInt());
    }

    @Override
    public native void destroy(long nativeReport);

    private native static long createNative(int weatherType);

    private native int getWeatherType(long nativeReport);

    private native void setWeatherType(long nativeReport, int weatherType);
}
