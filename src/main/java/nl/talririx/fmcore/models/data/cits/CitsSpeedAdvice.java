/*
 * Wraps a CITS SDK speed advice as a report with the value adviceKph and two flags that tell
 * whether the advice belongs to a traffic sign or a traffic light. The icon is produced from
 * adviceKph by CitsExtensionsKt.speedAdviceDrawable. The Parcel constructor reads adviceKph and
 * both flags in the same order writeToParcel writes them, after the base data.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import landeto.cits.sdk.core.model.response.SpeedAdvice;

import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.util.ParcelHelper;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CitsSpeedAdvice extends CitsBaseReport
{

    // Static fields
    public static final Parcelable.Creator<CitsSpeedAdvice> CREATOR = new Parcelable.Creator<CitsSpeedAdvice>()
    {
        @Override
        public CitsSpeedAdvice createFromParcel(Parcel source)
        {
            return new CitsSpeedAdvice(source);
        }

        @Override
        public CitsSpeedAdvice[] newArray(int size)
        {
            return new CitsSpeedAdvice[size];
        }
    };

    private CitsSpeedAdvice(Parcel in)
    {
        super(in);

        adviceKph = ParcelHelper.readNullableIntOrDefault(in, null);
        isTrafficSign       = ParcelHelper.readBoolean(in);
        isTrafficLight      = ParcelHelper.readBoolean(in);
    }

    @Override
    public final Drawable getIcon(Context context)
    {
        return CitsExtensionsKt.speedAdviceDrawable(context, adviceKph);
    }


    // Fields
    public int adviceKph;
    private boolean isTrafficSign;
    private boolean isTrafficLight;


    // The base constructor takes the shared report data from the SDK object; only the speed and
    // both flags are copied here.
    public CitsSpeedAdvice(SpeedAdvice speedAdvice)
    {
        super(speedAdvice);

        this.adviceKph          = speedAdvice.adviceKph;
        this.isTrafficSign      = speedAdvice.isTrafficSign;
        this.isTrafficLight     = speedAdvice.isTrafficLight;
    }

    // Static, so the label can be fetched without an advice instance.
    public static String getTrafficSignLabel(Context context)
    {
        return context.getString(StringRes.speed_advice_traffic_sign);
    }

    public static String getTrafficLightLabel(Context context)
    {
        return context.getString(StringRes.speed_advice_traffic_light);
    }

    // Returns -1 here, where CitsPortalItem items return 0.
    @Override
    public final int getSize()
    {
        return -1;
    }

    @Override
    public final ReportType getType()
    {
        return ReportType.CITS_SPEED_ADVICE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        ParcelHelper.writeNullableInt(dest, adviceKph);
        ParcelHelper.writeBoolean(dest, isTrafficSign);
        ParcelHelper.writeBoolean(dest, isTrafficLight);
    }

    public final int getAdviceKph()
    {
        return adviceKph;
    }

    public final boolean isTrafficSign()
    {
        return isTrafficSign;
    }

    public final boolean isTrafficLight()
    {
        return isTrafficLight;
    }

    // Returns the traffic-light label whatever the flags are, the same text as
    // getTrafficLightLabel.
    @Override
    public final String getSummary(Context context)
    {
        return context.getString(StringRes.speed_advice_traffic_light);
    }

    // True when the advice belongs to neither a traffic sign nor a traffic light.
    public final boolean isPlainSpeedAdvice()
    {
        return !isTrafficSign && !isTrafficLight;
    }
}
