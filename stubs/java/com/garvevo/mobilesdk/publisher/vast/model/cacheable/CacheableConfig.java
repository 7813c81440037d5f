// Stand-in for the Garvevo ad network (not rebuilt): a video configuration registered for caching, with its limit and state.
package com.garvevo.mobilesdk.publisher.vast.model.cacheable;

import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;

public class CacheableConfig {

    private final GarvevoVideoConfiguration configuration;
    private boolean cachingActive;
    private int maxNumberOfCachedAds;

    public CacheableConfig(GarvevoVideoConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getConfigurationSignature() {
        return configuration.getConfigurationSignature();
    }

    public void setIsCachingActive(boolean cachingActive) {
        this.cachingActive = cachingActive;
    }

    public int getMaxNumberOfCachedAds() {
        return maxNumberOfCachedAds;
    }

    public void setMaxNumberOfCachedAds(int maxNumberOfCachedAds) {
        this.maxNumberOfCachedAds = maxNumberOfCachedAds;
    }
}
