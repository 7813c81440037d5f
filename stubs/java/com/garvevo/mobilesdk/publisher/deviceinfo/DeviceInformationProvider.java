// Stand-in for the Garvevo ad network (not rebuilt): the device details an ad request would carry.
package com.garvevo.mobilesdk.publisher.deviceinfo;

import android.content.Context;
import android.os.Build;

public class DeviceInformationProvider {

    public DeviceInformationProvider(Context context) {
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }
}
