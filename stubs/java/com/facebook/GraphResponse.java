// Stand-in for the Facebook SDK's Graph API response (sign-in service, not rebuilt): carries the error of a failed request.
package com.facebook;

public final class GraphResponse {

    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error: " + error + "}";
    }
}
