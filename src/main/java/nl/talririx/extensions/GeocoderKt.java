package nl.talririx.extensions;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;

public final class GeocoderKt {
    public static final String findThoroughfare(Geocoder geocoder, double latitude, double longitude) {
        Intrinsics.checkParameterIsNotNull(geocoder, "$receiver");
        try {
            // Asks for at most three addresses and returns the first with a non-empty street name.
            // Returns null if none has one, the lookup gives no list or it throws IOException.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            if (addresses == null) {
                return null;
            }
            for (Address address : addresses) {
                Intrinsics.checkExpressionValueIsNotNull((Object) address, "address");
                if (!TextUtils.isEmpty(address.getThoroughfare())) {
                    return address.getThoroughfare();
                }
            }
            return null;
        } catch (IOException ignored) {
            return null;
        }
    }
}
