// Stand-in for the Garvevo ad network (not rebuilt): the cache configurations, kept in memory by signature.
package com.garvevo.mobilesdk.publisher.vast.cache.persistence;

import com.garvevo.mobilesdk.publisher.persistence.DAOException;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CacheableConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoAdConfigurationDAO {

    private final Map<String, CacheableConfig> configurations = new LinkedHashMap<String, CacheableConfig>();

    public synchronized void addOrUpdateConfiguration(CacheableConfig config) throws DAOException {
        configurations.put(config.getConfigurationSignature(), config);
    }

    public synchronized void updateConfiguration(CacheableConfig config) throws DAOException {
        if (!configurations.containsKey(config.getConfigurationSignature())) {
            throw new DAOException("Unknown configuration " + config.getConfigurationSignature());
        }
        configurations.put(config.getConfigurationSignature(), config);
    }

    public synchronized CacheableConfig getConfigurationBySignature(String signature) throws DAOException {
        return configurations.get(signature);
    }

    public synchronized List<CacheableConfig> getAllConfigurations() throws DAOException {
        return new ArrayList<CacheableConfig>(configurations.values());
    }

    /** Stopped configurations stay registered, with caching off. */
    public synchronized void stopConfigurations(List<String> signatures) throws DAOException {
        for (String signature : signatures) {
            CacheableConfig config = configurations.get(signature);
            if (config != null) {
                config.setIsCachingActive(false);
            }
        }
    }
}
