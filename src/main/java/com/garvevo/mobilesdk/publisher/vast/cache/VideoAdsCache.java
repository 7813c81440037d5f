package com.garvevo.mobilesdk.publisher.vast.cache;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.ErrorCause;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.persistence.DAOException;
import com.garvevo.mobilesdk.publisher.persistence.PersistenceClient;
import com.garvevo.mobilesdk.publisher.utils.ManifestInfo;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;
import com.garvevo.mobilesdk.publisher.vast.model.cacheable.CacheableConfig;

import java.util.List;

/**
 * This class is responsible for operations with the client cache, such as starting/pausing/stopping
 * a video cache operation.
 * <p/>
 * All operations regarding the limit of the cache, restrictions of file sizes or whether the file
 * will be cached over cellular or WiFi are handled by this class.
 */
public class VideoAdsCache {

	private static final SDKLogger LOGGER = SDKLogger.getInstance(VideoAdsCache.class);
	/**
	 * Created once. The context from the first successful getInstance call is the one the delegate
	 * keeps.
	 */
	private static VideoAdsCache instance;
	private VastCacheDelegate cacheDelegate;

	private VideoAdsCache(Context context) {
		// Create a new cache delegate
		this.cacheDelegate = new VastCacheDelegate(context.getApplicationContext());
	}

	/**
	 * Retrieves a single instance of the {@link VideoAdsCache}. Subsequent calls will return always
	 * the same instance.
	 *
	 * @param context
	 *          The {@link Context} to be used during the operation.
	 * @return An instance of {@link VideoAdsCache} which should be used for all operations regarding
	 *         caching.
	 * @throws IncompleteConfigurationException
	 *           If the manifest lacks the key, the caching service or the storage permissions.
	 */
	public synchronized static VideoAdsCache getInstance(Context context)
		throws IncompleteConfigurationException {
		// The manifest checks run on every call, even after the instance exists. Only the first
		// missing item is reported, checked in the order key, service, permissions.
		ManifestInfo manifestInfo = new ManifestInfo(context);
		if (!manifestInfo.isMetadataKeyPresent()) {
			throw new IncompleteConfigurationException(ErrorCause.INCOMPLETE_CONFIGURATION,
					"Caching cannot be used without a given key in the manifest.");
	} else if (!manifestInfo.isCachingServicePresent()) {
			throw new IncompleteConfigurationException(ErrorCause.INCOMPLETE_CONFIGURATION,
					"Caching service not declared in Manifest. Please read the documentation.");
	} else if (!manifestInfo.areCachingPermissionsPresent()) {
			throw new IncompleteConfigurationException(ErrorCause.INCOMPLETE_CONFIGURATION,
					"Storage permissions not found in Manifest. Please read the documentation.");
		}

		// Lazy creation relies on the method being synchronized to avoid creating two instances.
		if (instance == null) {
			instance = new VideoAdsCache(context);
		}
		return instance;
	}

	/**
	 * Instructs the Caching service to begin caching the given configuration up to the set limit.
	 *
	 * @param configuration
	 *          The configuration that will be used to begin the cache.
	 * @param limit
	 *          The maximum amount of ads that will be cached.
	 */
	public void startCaching(GarvevoVideoConfiguration configuration, int limit) {
		// DAO failures are only logged, so the caller gets no sign that the configuration was not
		// saved.
		try {
			cacheDelegate.triggerStartCachingForConfig(configuration, limit);
		} catch (DAOException e) {
			LOGGER.e("Could not save new configuration for caching", e);
		}
	}

	/**
	 * Instructs the cache to update the limit of maximum cached ads for the given configuration.
	 * Configurations that are not registered for caching are left unchanged.
	 *
	 * @param configuration
	 *          The configuration that will be updated.
	 * @param newLimit
	 *          The new limit.
	 */
	public void updateCacheLimit(GarvevoVideoConfiguration configuration, int newLimit) {
		// Failures are only logged, as in startCaching.
		try {
			cacheDelegate.updateCacheLimit(configuration, newLimit);
		} catch (DAOException e) {
			LOGGER.e("Could not save updated cache limit for configuration", e);
		}
	}

	/**
	 * Pause caching completely until it is resumed.
	 */
	public void pause() {
		// Pausing only stores a flag and does not stop anything directly. Resume also starts the
		// caching service again.
		cacheDelegate.pause();
	}

	/**
	 * Resume caching.
	 */
	public void resume() {
		cacheDelegate.resume();
	}

	/**
	 * Stop caching for all given configurations.
	 *
	 * @param configurations
	 *          The configurations for which caching will be stopped.
	 */
	public void stopCache(GarvevoVideoConfiguration... configurations) {
		try {
			// A DAO failure is only logged, so the caller cannot tell whether caching stopped.
			cacheDelegate.stop(configurations);
		} catch (DAOException e) {
			LOGGER.e("Could not stop caching for configs", e);
		}
	}

	/**
	 * Set the free space allocated for the cache storage.
	 *
	 * @param percent
	 *          The share of the current free space that will remain out of caching operations.
	 */
	public void setFreeSpaceQuota(double percent) {
		// The value is passed on unchecked, and no range is enforced in this class.
		cacheDelegate.setFreeSpaceQuota(percent);
	}

	/**
	 * Returns the current set up free space quota.
	 *
	 * @return The share of the current free space that will remain out of caching operations.
	 */
	public double getFreeSpaceQuota() {
		return cacheDelegate.getFreeSpaceQuota();
	}

	/**
	 * Returns the number of ads that have been cached for the given configuration.
	 *
	 * @param configuration
	 *          The input configuration.
	 * @return The number of ads that are cached for the given configuration.
	 */
	public int getNumberOfCachedAds(GarvevoVideoConfiguration configuration) {
		// Returns 0 both when nothing is cached and when the lookup fails.
		return cacheDelegate.getNumberOfCachedAdsForConfig(configuration);
	}

	/**
	 * Returns the current limit to which ads will be fetched and cached in the storage for the given
	 * configuration.
	 *
	 * @param configuration
	 *          The input configuration.
	 * @return The current limit to which ads will be fetched and cached in the storage for the given
	 *         configuration.
	 */
	public int getAdLimitForConfiguration(GarvevoVideoConfiguration configuration) {
		// Returns 0 both for an unregistered configuration and on a lookup failure.
		return cacheDelegate.getAdLimitForConfig(configuration);
	}

	/**
	 * Retrieves all registered configurations for caching or stopped.
	 *
	 * @return A list of all registered configurations, null if an internal failure occurs.
	 */
	public List<CacheableConfig> getRegisteredConfigurations() {
		return cacheDelegate.getRegisteredConfigs();
	}

	/**
	 * Enable or disable WiFi only caching.
	 * 
	 * @param isWifiOnly
	 *        true to cache only over WiFi, false to allow caching over cellular as well.
	 */
	public void cacheOnlyOnWiFi(boolean isWifiOnly) {
		// Only the stored flag changes. Unlike resume, the caching service is not started here.
		PersistenceClient.getFlagRepository().saveWifiOnlyFlag(isWifiOnly);
	}

	/**
	 * Returns the current WiFi only caching mode.
	 * 
	 * @return true if caching happens only over WiFi.
	 */
	public boolean isCachingOnlyOnWifi() {
		return PersistenceClient.getFlagRepository().getCacheOnlyOnWifiFlag();
	}
}
