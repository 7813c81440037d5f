/*
 * Response holding one boolean read from key "R"; when that key is absent the field stays false.
 */
package be.landeto.commons.http.responses;

import be.landeto.commons.http.model.ErrorBase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BooleanResponse extends ErrorBase implements Serializable {

    @SerializedName("R")
    boolean result;

    public BooleanResponse() {
    }

    public boolean isResult() {
        return result;
    }
}
