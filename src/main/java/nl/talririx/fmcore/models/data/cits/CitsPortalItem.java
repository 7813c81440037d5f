/*
 * Base for CitsVMSSign and CitsTrafficLight items, each identified by a common id and a lane
 * position given as uniformIndex out of maxUniformIndex. fromEvent builds an item from a live SDK
 * event, and create builds one from a sign kind with an inactive default state. getPortalType maps
 * the subclass back to the CitsSignKind that create uses. The parcel format appends commonId and
 * the two indices after the base-class data, and subclasses add their own fields after these.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.os.Parcel;

import landeto.cits.sdk.core.model.response.TrafficLight;
import landeto.cits.sdk.core.model.response.generalObjects.BaseEvent;
import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.models.navigation.RoadSignType;
import nl.talririx.fmcore.util.ParcelHelper;

public abstract class CitsPortalItem extends CitsBaseReport
{
    /**
     * Returns null for any event that is neither a VMSBaseEvent nor a TrafficLight, so callers
     * must handle null.
     */
    public static CitsPortalItem fromEvent(Context context, BaseEvent event)
    {
        if (event instanceof VMSBaseEvent)
        {
            return new CitsVMSSign((VMSBaseEvent) event);
        }
        else if (event instanceof TrafficLight)
        {
            return new CitsTrafficLight(context, (TrafficLight) event);
        }

        return null;
    }

    /**
     * Builds a placeholder: VRI gives a traffic light in state NOT_ACTIVE_OR_BROKEN, VMS gives a
     * sign of type NOT_ACTIVE with a zero byte, and any other kind, including null, returns null.
     */
    public static CitsPortalItem create(CitsSignKind kind, String commonId, int uniformIndex, int maxUniformIndex)
    {
        if (kind == CitsSignKind.VRI)
        {
            return new CitsTrafficLight(commonId, uniformIndex, maxUniformIndex, TrafficLightDirection.NOT_ACTIVE_OR_BROKEN);
        }
        else if(kind == CitsSignKind.VMS)
        {
            return new CitsVMSSign(commonId, RoadSignType.NOT_ACTIVE, uniformIndex, maxUniformIndex, (byte) 0);
        }

        return null;
    }

    /**
     * Equality rests on reportId alone, so a traffic light and a sign with the same reportId
     * compare equal.
     */
    @Override
    public boolean equals(Object other) {
        return (other != null &&
                other instanceof CitsPortalItem &&
                ((CitsPortalItem) other).reportId.equals(reportId));
    }

    String commonId;
    /**
     * Lane position copied from the event's laneInfo, or passed to create for placeholders.
     */
    int uniformIndex;
    int maxUniformIndex;

    public CitsPortalItem(VMSBaseEvent event)
    {
        super(event);

        uniformIndex = event.laneInfo.uniformIndex;
        maxUniformIndex = event.laneInfo.maxUniformIndex;
        commonId = event.vms.commonID;
    }

    public CitsPortalItem(TrafficLight light)
    {
        super(light);

        commonId = light.trafficLightInfo.commonID;
        uniformIndex = light.laneInfo.uniformIndex;
        maxUniformIndex = light.laneInfo.maxUniformIndex;
    }

    public CitsPortalItem(String commonId, int uniformIndex, int maxUniformIndex)
    {
        super(commonId);

        this.commonId           = commonId;
        this.uniformIndex       = uniformIndex;
        this.maxUniformIndex    = maxUniformIndex;
    }

    public final String getCommonId()
    {
        return commonId;
    }

    public final int getUniformIndex()
    {
        return uniformIndex;
    }

    public final int getMaxUniformIndex()
    {
        return maxUniformIndex;
    }

    /**
     * Returns null for any subclass other than these two.
     */
    public final CitsSignKind getPortalType()
    {
        if (this instanceof CitsVMSSign)
        {
            return CitsSignKind.VMS;
        }
        else if (this instanceof CitsTrafficLight)
        {
            return CitsSignKind.VRI;
        }

        return null;
    }

    private static List<CitsSignKind> registry = new ArrayList<>();

    @Override
    public final String getSummary(Context context) { return null; }

    @Override
    public final int getSize() { return 0; }

    @Override
    public final ReportType getType() { return null; }

    /**
     * Reads after the base data, in the order writeToParcel writes.
     */
    public CitsPortalItem(Parcel in) {
        super(in);
        commonId = ParcelHelper.readNullableString(in);
        uniformIndex = ParcelHelper.readNullableIntOrDefault(in, null);
        maxUniformIndex = ParcelHelper.readNullableIntOrDefault(in, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.writeNullableString(dest, commonId);
        ParcelHelper.writeNullableInt(dest, uniformIndex);
        ParcelHelper.writeNullableInt(dest, maxUniformIndex);
    }
}
