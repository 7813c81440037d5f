// Stand-in for the Garvevo ad network (not rebuilt): the ad network is absent, so every VAST request ends in "no ad" and nothing is contacted.
package com.garvevo.mobilesdk.publisher.vast.request;

import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;

import java.io.IOException;

public class VastRequester {

    private int maxRedirects;

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public VastResponse getVastResponse(String url) throws IOException {
        throw new IOException("No ad network: no VAST response for " + url);
    }
}
