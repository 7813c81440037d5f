// Stand-in for the Garvevo ad network (not rebuilt): hands out the video cache's data access objects.
package com.garvevo.mobilesdk.publisher.vast.cache.persistence;

import android.content.Context;

public class VastPersistenceClient {

    private final VideoAdConfigurationDAO videoAdConfigurationDAO = new VideoAdConfigurationDAO();
    private final CachedAdDAO cachedAdDAO = new CachedAdDAO();

    public VastPersistenceClient(Context context) {
    }

    public VideoAdConfigurationDAO getVideoAdConfigurationDAO() {
        return videoAdConfigurationDAO;
    }

    public CachedAdDAO getCachedAdDAO() {
        return cachedAdDAO;
    }
}
