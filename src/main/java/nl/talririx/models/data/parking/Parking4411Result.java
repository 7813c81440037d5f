/*
 * Generic result pairing an API response code with optional content of type T, with value
 * equality, hashing and toString over both.
 */
package nl.talririx.models.data.parking;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.types.ApiResponseCode;

public final class Parking4411Result<T> {
    public final ApiResponseCode responseStatus;
    public final T content;

    public Parking4411Result(ApiResponseCode responseStatus, T content) {
        // Kotlin's parameter check throws at once on a null status; content may be null.
        Intrinsics.checkParameterIsNotNull(responseStatus, "responseStatus");

        this.responseStatus = responseStatus;
        this.content = content;
    }

    public final ApiResponseCode getResponseStatus() {
        return responseStatus;
    }

    public final T getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Parking4411Result(responseStatus=" + responseStatus + ", content=" + content + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Parking4411Result) {
            Parking4411Result parking4411Result = (Parking4411Result) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
            // equality of the result depends on how T implements equals.
            if (Intrinsics.areEqual(responseStatus, parking4411Result.responseStatus) && Intrinsics.areEqual(content, parking4411Result.content)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        ApiResponseCode apiResponseCode = responseStatus;
        // Computed as 31 times the status hash plus the content hash, each taken as 0 when null,
        // consistent with equals.
        int result = 31 * (apiResponseCode != null ? apiResponseCode.hashCode() : 0);
        T t = content;

        return result + (t != null ? t.hashCode() : 0);
    }
}
