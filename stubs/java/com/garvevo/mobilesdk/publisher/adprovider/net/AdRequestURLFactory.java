// Stand-in for the Garvevo ad network (not rebuilt): builds the address of a video ad request from its settings.
package com.garvevo.mobilesdk.publisher.adprovider.net;

import android.net.Uri;

import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.monitors.LocationMonitor;
import com.garvevo.mobilesdk.publisher.vast.AdType;
import com.garvevo.mobilesdk.publisher.vast.BaseVideoConfiguration;

public class AdRequestURLFactory {

    public String createLinearVideoAdURL(BaseVideoConfiguration configuration, DeviceInformationProvider deviceInformation,
            AdType adType, String flashPlayerVersion, int locationOptions, LocationMonitor locationMonitor) {
        return baseUri(configuration, deviceInformation, flashPlayerVersion)
                .appendQueryParameter("type", adType.name())
                .appendQueryParameter("positions", String.valueOf(locationOptions))
                .build().toString();
    }

    public String createNonLinearVideoAdURL(BaseVideoConfiguration configuration, DeviceInformationProvider deviceInformation,
            String flashPlayerVersion, LocationMonitor locationMonitor) {
        return baseUri(configuration, deviceInformation, flashPlayerVersion)
                .appendQueryParameter("type", "OVERLAY")
                .build().toString();
    }

    private static Uri.Builder baseUri(BaseVideoConfiguration configuration, DeviceInformationProvider deviceInformation,
            String flashPlayerVersion) {
        Uri.Builder builder = new Uri.Builder().scheme("http").authority(configuration.getDomain()).path("/vast")
                .appendQueryParameter("app", configuration.getApplicationName())
                .appendQueryParameter("alias", configuration.getAlias())
                .appendQueryParameter("network", String.valueOf(configuration.getNetworkId()))
                .appendQueryParameter("subnetwork", String.valueOf(configuration.getSubnetworkId()))
                .appendQueryParameter("group", String.valueOf(configuration.getGroupId()))
                .appendQueryParameter("model", deviceInformation.getDeviceModel());
        if (flashPlayerVersion != null) {
            builder.appendQueryParameter("flash", flashPlayerVersion);
        }
        return builder;
    }
}
