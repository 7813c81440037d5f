/*
 * Carries a code and whether it was accepted, serialized by Gson under the JSON keys Code and
 * IsAccepted.
 */
package nl.talririx.models.data.acceptance;

import com.google.gson.annotations.SerializedName;

public final class AcceptanceRequest {
    @SerializedName("Code")
    private String code;

    @SerializedName("IsAccepted")
    private boolean accepted;

    public AcceptanceRequest(String code, boolean accepted) {
        this.code = code;
        this.accepted = accepted;
    }
}
