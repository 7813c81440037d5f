// Stand-in for the Garvevo ad network (not rebuilt): the cached VAST responses; the caching service fetches nothing, so every configuration has none.
package com.garvevo.mobilesdk.publisher.vast.cache.persistence;

import com.garvevo.mobilesdk.publisher.persistence.DAOException;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CachedVastResponse;

import java.util.ArrayList;
import java.util.List;

public class CachedAdDAO {

    public List<CachedVastResponse> getCachedAdsForSignature(String signature) throws DAOException {
        return new ArrayList<CachedVastResponse>();
    }
}
