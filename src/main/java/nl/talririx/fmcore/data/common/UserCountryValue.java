/*
 * Value holding a country code, a GeoJSON resource id and a phone code, with equals, hashCode and
 * toString built over all three final fields. The constructor rejects null strings, so two values
 * are equal exactly when all three fields match.
 */
package nl.talririx.fmcore.data.common;

import kotlin.jvm.internal.Intrinsics;

public final class UserCountryValue {

  public final String countryCode;

  final int geoJsonResource;

  public final String countryPhoneCode;

  public UserCountryValue(String mCountryCode, int mGeoJsonResource, String mCountryPhoneCode) {
    // The Kotlin Intrinsics check throws when either string is null and names the offending
    // parameter in the message.
    Intrinsics.checkParameterIsNotNull(mCountryCode, "mCountryCode");
    Intrinsics.checkParameterIsNotNull(mCountryPhoneCode, "mCountryPhoneCode");
    countryCode = mCountryCode;
    geoJsonResource = mGeoJsonResource;
    countryPhoneCode = mCountryPhoneCode;

  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if ((other instanceof UserCountryValue)) {
        UserCountryValue that = (UserCountryValue)other;
        if ((Intrinsics.areEqual(countryCode, that.countryCode)) && (geoJsonResource == that.geoJsonResource) && (Intrinsics.areEqual(countryPhoneCode, that.countryPhoneCode))) {
          return true;
        }
      }
    }
    else {
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    Object value = countryCode;
    int countryCodeHash = 0;
    int phoneCodeHash = 0;
    if (value != null) {
      countryCodeHash = value.hashCode();
    }
    int result = countryCodeHash * 31;
    int geoJson = geoJsonResource;
    value = countryPhoneCode;
    if (value != null) {
      phoneCodeHash = value.hashCode();
    }
    // Combines the parts as (hash(code) * 31 + geoJson) * 31 + hash(phone), wrapping silently on
    // int overflow. Example: a code hash of 2, resource 5 and phone hash 3 give (62 + 5) * 31 + 3
    // = 2080.
    return (result + geoJson) * 31 + phoneCodeHash;
  }

  @Override
  public final String toString() {
    return "UserCountryValue(mCountryCode=" + countryCode + ", mGeoJsonResource=" + geoJsonResource + ", mCountryPhoneCode=" + countryPhoneCode + ")";
  }
}
