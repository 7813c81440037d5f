/*
 * Keeps per-configuration caching settings through the DAOs of VastPersistenceClient, and starts
 * VastCachingService by intent whenever there may be new caching work: a start, a limit update, a
 * resume, or the network coming back online. Pause and resume change one global flag in the
 * PersistenceClient flag repository and leave the registered configurations alone. Read methods
 * log DAO failures and return a fallback instead of throwing.
 */
package com.garvevo.mobilesdk.publisher.vast.cache;

import android.content.Context;
import android.content.Intent;

import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.monitors.NetworkMonitor.NetworkMonitorListener;
import com.garvevo.mobilesdk.publisher.persistence.DAOException;
import com.garvevo.mobilesdk.publisher.persistence.PersistenceClient;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;
import com.garvevo.mobilesdk.publisher.vast.cache.persistence.CachedAdDAO;
import com.garvevo.mobilesdk.publisher.vast.cache.persistence.VastPersistenceClient;
import com.garvevo.mobilesdk.publisher.vast.cache.persistence.VideoAdConfigurationDAO;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CacheableConfig;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CachedVastResponse;

import java.util.ArrayList;
import java.util.List;

class VastCacheDelegate implements NetworkMonitorListener {

	private static final SDKLogger LOGGER = SDKLogger.getInstance(VastCacheDelegate.class);

	private Context		context;
	private VastPersistenceClient	vastDbClient;

	VastCacheDelegate(Context context) {
		// The application context is kept because intents are sent later, from network callbacks,
		// long after the constructor's caller is gone.
		this.context = context.getApplicationContext();
		vastDbClient = new VastPersistenceClient(context);
		// Registers this object so that onNetworkStateChanged can restart the caching service when
		// connectivity returns.
		new DeviceMonitors(context).getNetworkMonitor().registerNetworkMonitorListener(this);
		PersistenceClient.connect(context);
	}

	public void triggerStartCachingForConfig(GarvevoVideoConfiguration configuration, int limit)
			throws DAOException {
		VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();

		// The configuration is saved with caching active and the given limit through the DAO's
		// add-or-update call, so starting the same configuration twice goes through that call
		// rather than a separate insert.
		CacheableConfig cacheableConfig = new CacheableConfig(configuration);
		cacheableConfig.setIsCachingActive(true);
		cacheableConfig.setMaxNumberOfCachedAds(limit);
		configDAO.addOrUpdateConfiguration(cacheableConfig);

		sendCachingServiceStartingIntent();
	}

	public void updateCacheLimit(GarvevoVideoConfiguration configuration, int limit)
			throws DAOException {
		VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();
		CacheableConfig cacheableConfig = configDAO.getConfigurationBySignature(configuration
				.getConfigurationSignature());
		// A configuration that was never registered is ignored: nothing is saved and no intent is
		// sent.
		if (cacheableConfig != null) {
			cacheableConfig.setMaxNumberOfCachedAds(limit);
			configDAO.updateConfiguration(cacheableConfig);
			sendCachingServiceStartingIntent();
		}
	}

	/**
	 * Pausing only clears the global flag and sends no intent; configurations and their limits
	 * stay stored, so resume can restart with the same set.
	 */
	public void pause() {
		PersistenceClient.getFlagRepository().saveCachingEnabledFlag(false);
	}

	public void resume() {
		PersistenceClient.getFlagRepository().saveCachingEnabledFlag(true);
		sendCachingServiceStartingIntent();
	}

	public void stop(GarvevoVideoConfiguration... configurations) throws DAOException {
		VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();
		// Signatures are collected so that every given configuration is stopped in a single DAO
		// call; with no arguments an empty list is passed.
		List<String> signatures = new ArrayList<String>();
		for (GarvevoVideoConfiguration configuration : configurations) {
			signatures.add(configuration.getConfigurationSignature());
		}
		configDAO.stopConfigurations(signatures);
	}

	public void setFreeSpaceQuota(double freeSpaceQuota) {
		MediaStorage.setFreeSpaceQuota(freeSpaceQuota);
	}

	public double getFreeSpaceQuota() {
		return MediaStorage.getFreeSpaceQuota();
	}

	public List<CacheableConfig> getRegisteredConfigs() {
		// Stays null if the DAO fails, so callers receive null instead of an empty list.
		List<CacheableConfig> configurations = null;
		VideoAdConfigurationDAO configDAO = vastDbClient.getVideoAdConfigurationDAO();
		try {
			configurations = configDAO.getAllConfigurations();
		} catch (DAOException e) {
			LOGGER.e("Failed to retrieve registered configs.", e);
		}
		return configurations;
	}

	private void sendCachingServiceStartingIntent() {
		Intent i = new Intent(context, VastCachingService.class);
		context.startService(i);
	}

	@Override
	public void onNetworkStateChanged(boolean isOnline) {
		if (isOnline) {
			sendCachingServiceStartingIntent();
		}
	}

	public int getNumberOfCachedAdsForConfig(GarvevoVideoConfiguration configuration) {
		CachedAdDAO cachedAdDAO = vastDbClient.getCachedAdDAO();
		// Starts as an empty list so that a DAO failure reports 0 cached ads instead of failing on
		// size().
		List<CachedVastResponse> ads = new ArrayList<CachedVastResponse>();
		try {
			ads = cachedAdDAO.getCachedAdsForSignature(configuration.getConfigurationSignature());
		} catch (DAOException e) {
			LOGGER.e("Failed to fetch number of cached ads for config.", e);
		}
		return ads.size();
	}

	public int getAdLimitForConfig(GarvevoVideoConfiguration configuration) {
		VideoAdConfigurationDAO videoConfigDAO = vastDbClient.getVideoAdConfigurationDAO();
		// 0 is returned both for an unregistered configuration and when the lookup fails, so the
		// two cases cannot be told apart.
		int adLimit = 0;
		try {
			CacheableConfig vastVideoConfig = videoConfigDAO.getConfigurationBySignature(configuration
					.getConfigurationSignature());
			if (vastVideoConfig != null) {
				adLimit = vastVideoConfig.getMaxNumberOfCachedAds();
			}
		} catch (DAOException e) {
			// On failure the limit is reported as 0
		}
		return adLimit;
	}
}
