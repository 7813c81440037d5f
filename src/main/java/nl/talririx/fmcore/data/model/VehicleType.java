/*
 * Each constant pairs a label string resource with a selectable flag. getLabel resolves the
 * resource on every call, so the text follows the locale of the Context passed in. The preference
 * stores constant names, so renaming or removing a constant changes which stored values map to a
 * type.
 */
package nl.talririx.fmcore.data.model;

import android.content.Context;

import be.landeto.touringmobilis.R;

/**
 * The vehicle the user drives, stored by constant name in the vehicle type preference. Only the
 * selectable types are offered in the settings; the others come from a CITS registration.
 */
public enum VehicleType {
    CAR(R.string.vehicle_type_car, true),
    MOTO(R.string.vehicle_type_moto, true),
    TRUCK(R.string.vehicle_type_truck, true),
    AMBULANCE(R.string.vehicle_type_ambulance, false),
    PUBLIC_TRANSPORT(R.string.vehicle_type_public_transport, false);

    private final int labelRes;
    public final boolean selectable;

    VehicleType(int labelRes, boolean selectable) {
        this.labelRes = labelRes;
        this.selectable = selectable;
    }

    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }
}
