/*
 * Turns place names and coordinates into Android Address objects through the platform Geocoder, in
 * a locale built from the native culture name. The static block runs nativeInit when the class
 * loads, before any instance exists, and the constructor reads the culture name once. Both lookups
 * return an empty array when no geocoder is present, and also when a lookup fails with the
 * exception type each one catches.
 */
package mivono.android.navigationsystem;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AddressLookup {
    static {
        nativeInit();
    }

    private Geocoder geocoder;

    AddressLookup() {
        String currentCultureName = getCurrentCultureName();
        // For example, "en-US" gives language "en" and country "US", "de" with no dash gives a
        // language-only locale, and an empty name falls back to the device default locale.
        Locale locale = currentCultureName.isEmpty()
                ? Locale.getDefault()
                : (currentCultureName.split("-").length == 1
                ? new Locale(currentCultureName.split("-")[0])
                : new Locale(currentCultureName.split("-")[0], currentCultureName.split("-")[1]));

        geocoder = new Geocoder(NavigationSystem.getContext(), locale);
    }

    Address[] find(String query, int maxResults) {
        Logger.LogI("Performing online lookup; query: " + query);
        if (!isLookupAvailable())
            return new Address[0];
        try {
            List<Address> addresses = geocoder.getFromLocationName(query, maxResults);

            // Results are sorted by country name, and a missing country counts as the empty
            // string, so such addresses sort first.
            Collections.sort(addresses, new Comparator<Address>(){
                @Override
                public int compare(Address o1, Address o2) {
                    String country1 = o1.getCountryName() != null ? o1.getCountryName() : "";
                    String country2 = o2.getCountryName() != null ? o2.getCountryName() : "";
                    return country1.compareTo(country2);
                }
            });

            for (Address address : addresses)
                Logger.LogI(address.toString());

            return addresses.toArray(new Address[addresses.size()]);
        } catch (IOException e) {
        }

        // An IOException from the geocoder ends here with an empty result.
        return new Address[0];
    }

    Address[] findLocation(double latitude, double longitude, int maxResults) {
        Logger.LogI("Performing online lookup; location: lat " + latitude + ", lon " + longitude);
        if (!isLookupAvailable()) {
            Logger.LogI("lookup not available");
            return new Address[0];
        }

        try {
            // Unlike find, these reverse results keep the geocoder's order, and any Exception, not
            // only IOException, leads to an empty array.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, maxResults);
            Logger.LogI("getFromLocation find " + addresses.size() + " items");

            for (Address address : addresses)
                Logger.LogI(address.toString());

            return addresses.toArray(new Address[addresses.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Address[0];
    }

    boolean isLookupAvailable() {
        return Geocoder.isPresent();
    }

    public static native String getCurrentCultureName();

    private static native void nativeInit();
}
