/*
 * API response outcomes; isOk is true only for the OK constant.
 */
package nl.talririx.models.types;

public enum ApiResponseCode {

    OK,

    INVALID_PAYMENT_METHOD,

    INVALID_TOKEN,

    NO_RESPONSE,

    NOT_FOUND,

    OTHER;

    public final boolean isOk() {
        return this == OK;
    }
}
