package com.garvevo.mobilesdk.publisher.vast;

import android.content.Context;

import com.garvevo.mobilesdk.publisher.adprovider.net.AdRequestURLFactory;
import com.garvevo.mobilesdk.publisher.compatibility.DeviceCompatibilities;
import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.publisher.threading.SafeRunnable;
import com.garvevo.mobilesdk.publisher.vast.model.VastResponse;
import com.garvevo.mobilesdk.publisher.vast.request.VastRequester;

/**
 * The VAST model provider class offers a public API for developers to access the underlying model
 * of VAST responses directly, without passing through our video ad formats offered so far.
 * <p/>
 * Please note that while having access to the underlying model of VAST is a good step for the tech
 * savy publishers, in most cases you should stick to our ad format API, since they guarantee that
 * the creative will be displayed correctly and without interruptions.
 * <p/>
 * Use of this class requires familiarity with the VAST spec and possibly programming on your side.
 */
public class GarvevoVastModelProvider {

	private Context				context;
	private static final SDKLogger	LOGGER		= SDKLogger.getInstance(GarvevoVastModelProvider.class);

	/**
	 * Creates a new instance of {@link GarvevoVastModelProvider}.
	 *
	 * @param context
	 *          The {@link Context} to be used during the process.
	 */
	public GarvevoVastModelProvider(final Context context) {
		this.context = context;
	}

	/**
	 * Begins fetching the VAST model underlying the given parameters. The fetched model will be
	 * passed as a parameter to the callback provided.
	 *
	 * @param configuration
	 *          The configuration should contain either the details of the ad (for which the VAST
	 *          model is needed) or directly a URL where a VAST document response can be loaded.
	 * @param locationOptions
	 *          Bit mask of the requested ad types: 1 pre-roll, 2 mid-roll, 4 post-roll, 8 overlay.
	 * @param callback
	 *          The callback which receives the VAST model through
	 *          {@link GarvevoVastModelProviderCallback#onVastModelProvided(VastResponse)} or, in case of
	 *          any sort of issue, is notified through
	 *          {@link GarvevoVastModelProviderCallback#onError()}.
	 */
	public void fetchVastModel(BaseVideoConfiguration configuration, int locationOptions,
			GarvevoVastModelProviderCallback callback) {
		// Init available monitors
		DeviceMonitors monitors = new DeviceMonitors(context);
		try {
			monitors.reload(context);

			// Create URL or use the provided one
			AdRequestURLFactory urlFactory = new AdRequestURLFactory();
			DeviceInformationProvider deviceInformationProvider = new DeviceInformationProvider(
					context);
			String flashPlayerVersion = DeviceCompatibilities.getFlashPlayerVersion(context
					.getPackageManager());

			// Try to get the needed data out of the model mask.
			VastModelBitMaskFlags flagsHelper = new VastModelBitMaskFlags(locationOptions);
			// The first linear bit wins in the order pre, mid, post. A mask of 6 yields MID_ROLL
			// and a mask of 9 yields PRE_ROLL, so overlay is requested only when no linear bit is
			// set.
			AdType type = getFirstLinearAdTypeFromConfiguration(flagsHelper);

			// A private request URI takes precedence and skips all mask checks, so even a mask of
			// 0 is accepted when it is set.
			String url = "";
			if (configuration.privateRequestURI != null) {
				url = configuration.privateRequestURI;
			} else if (type != null) {
				url = urlFactory.createLinearVideoAdURL(configuration, deviceInformationProvider, type,
						flashPlayerVersion, locationOptions, monitors.getLocationMonitor());
			} else if (flagsHelper.hasFlag(8)) {
				// Overlay
				url = urlFactory.createNonLinearVideoAdURL(configuration, deviceInformationProvider,
						flashPlayerVersion, monitors.getLocationMonitor());

			} else {
				// Thrown inside the try, so the caller never sees it and it ends in onError.
				throw new IllegalArgumentException(
						"No linear or overlay ad found in provided option. Please check the method or SDK documentation.");
			}

			LOGGER.d("Will fetch VAST Model from URL: " + url);

			// Fetch the model and respond to callback
			fetchModel(configuration, callback, url);
		} catch (Exception e) {
			LOGGER.e(e.getMessage());
			// Errors up to this point reach onError on the calling thread. Results from fetchModel
			// arrive on its worker thread instead.
			callback.onError();
		} finally {
			// Monitors are needed only to build the URL, so they are destroyed once the fetch
			// thread has started or the request has failed.
			monitors.destroy();
		}
	}

	private void fetchModel(final BaseVideoConfiguration configuration,
			final GarvevoVastModelProviderCallback callback, final String url) {
		// Each call starts its own thread. Both callback methods run on it, not on the caller's
		// thread, and any failure there becomes onError.
		new Thread(new SafeRunnable() {

			@Override
			public void safeRun() {
				try {
					VastRequester requester = new VastRequester();
					requester.setMaxRedirects(configuration.getMaxRedirects());
					VastResponse vastResponse = requester.getVastResponse(url);
					callback.onVastModelProvided(vastResponse);
				} catch (Exception e) {
					callback.onError();
				}
			}
		}).start();
	}

	private AdType getFirstLinearAdTypeFromConfiguration(VastModelBitMaskFlags flagsHelper) {
		// Try to ensure one of the flags passed is for linear ad
		if (flagsHelper.hasFlag(1)) {
			return AdType.PRE_ROLL;
		} else if (flagsHelper.hasFlag(2)) {
			return AdType.MID_ROLL;
		} else if (flagsHelper.hasFlag(4)) {
			return AdType.POST_ROLL;
		} else {
			return null;
		}
	}
}
