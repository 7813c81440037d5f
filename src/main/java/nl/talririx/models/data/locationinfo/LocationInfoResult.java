/*
 * Holds a text description and a failure flag, with value equality, hashing and toString over both
 * fields.
 */
package nl.talririx.models.data.locationinfo;

import kotlin.jvm.internal.Intrinsics;

public final class LocationInfoResult {
    private LocationInfoResult() {

    }

    public String description;
    public boolean failed;

    /**
     * The byte argument is ignored and only selects this public constructor, which starts with no
     * description and failed set to false.
     */
    public LocationInfoResult(byte b) {
        this();

        description = null;
        failed = false;
    }

    @Override
    public String toString() {
        return "LocationInfoResult(description=" + description + ", failed=" + failed + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof LocationInfoResult) {
            LocationInfoResult locationInfoResult = (LocationInfoResult) obj;
            if (Intrinsics.areEqual((Object) description, (Object) locationInfoResult.description) && (failed == locationInfoResult.failed)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        String text = description;
        // The hash is 31 times the description's hash, or 0 when it is null, plus 1 when failed; a
        // null description with failed true gives 1.
        int result = 31 * (text != null ? text.hashCode() : 0);
        boolean isFailed = failed;
        if (isFailed) {
            isFailed = true;
        }

        return (isFailed ? 1 : 0) + result;
    }
}
