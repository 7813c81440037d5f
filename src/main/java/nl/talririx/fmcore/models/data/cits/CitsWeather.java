/*
 * Maps a weather event to a FOG or ICE_ON_THE_ROAD code and uses that code only to choose a
 * localized type title. The summary, report type and icon do not depend on the code. Static
 * helpers give the generic title and the icon drawable without needing an instance.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import landeto.cits.sdk.core.model.response.Fog;
import landeto.cits.sdk.core.model.response.IceOnTheRoad;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;

import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.model.reports.ReportType;

/**
 * Weather report from a Fog or IceOnTheRoad event. Its parcel form adds the weather type to the base
 * report fields.
 */
public class CitsWeather extends CitsBaseReport {
    /**
     * Keeps the int default 0 when the event is neither Fog nor IceOnTheRoad.
     */
    private int weatherType;

    public CitsWeather(BaseEvent baseEvent) {
        super(baseEvent);
        if (baseEvent instanceof Fog) {
            weatherType = CitsWeatherType.FOG;
        } else if (baseEvent instanceof IceOnTheRoad) {
            weatherType = CitsWeatherType.ICE_ON_THE_ROAD;
        }
    }

    private CitsWeather(Parcel in) {
        super(in);
        weatherType = in.readInt();
    }

    @Override
    public final String getSummary(Context context) {
        return context.getString(StringRes.citsWeatherGeneric);
    }

    public final String getTypeTitle(Context context) {
        // The default case shares the FOG branch, so any code other than ICE_ON_THE_ROAD yields
        // the fog title.
        switch (weatherType) {
            case CitsWeatherType.FOG:
            default:
                return context.getString(StringRes.citsWeatherFog);

            case CitsWeatherType.ICE_ON_THE_ROAD:
                return context.getString(StringRes.citsWeatherIce);
        }
    }

    @Override
    public final ReportType getType() {
        return ReportType.CITS_WEATHER;
    }

    @Override
    public final int getSize() {
        // Returns the weather icon's resource id.
        return ResourceIds.weatherIcon;
    }

    public static String getGenericTitle(Context context) {
        return context.getString(StringRes.citsWeatherGeneric);
    }

    public static Drawable getIcon2(Context context) {
        return ContextCompat.getDrawable(context, ResourceIds.weatherIcon);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on reportId, read from the other object and compared with this
        // one's.
        return obj != null && obj instanceof CitsWeather && ((CitsWeather)obj).reportId.equals(this.reportId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, then weatherType, matching the read order of the parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(weatherType);
    }

    public static final Parcelable.Creator<CitsWeather> CREATOR = new Parcelable.Creator<CitsWeather>() {
        public CitsWeather createFromParcel(Parcel in) {
            return new CitsWeather(in);
        }

        @Override
        public CitsWeather[] newArray(int size) {
            return new CitsWeather[size];
        }
    };
}
