// Stand-in for the Garvevo ad network (not rebuilt): receives a fetched VAST model or the failure.
package com.garvevo.mobilesdk.publisher.vast;

import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;

public interface GarvevoVastModelProviderCallback {

    void onVastModelProvided(VastResponse vastResponse);

    void onError();
}
