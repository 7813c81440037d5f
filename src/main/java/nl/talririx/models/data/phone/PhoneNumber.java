/*
 * Gson payload for a phone number, sent with numberTypeEnum defaulting to MOBILE, which nothing in
 * the class changes.
 */
package nl.talririx.models.data.phone;

import com.google.gson.annotations.SerializedName;

public final class PhoneNumber {
    @SerializedName("numberTypeEnum")
    private String numberType = "MOBILE";

    @SerializedName("number")
    private String number;

    public PhoneNumber(String phoneNumber) {
        this.number = phoneNumber;
    }
}
