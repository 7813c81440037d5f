// Stand-in for the Garvevo ad network (not rebuilt): what the device can play; the Flash player version, or null when none is installed.
package com.garvevo.mobilesdk.publisher.compatibility;

import android.content.pm.PackageManager;

public final class DeviceCompatibilities {

    private DeviceCompatibilities() {
    }

    public static String getFlashPlayerVersion(PackageManager packageManager) {
        try {
            return packageManager.getPackageInfo("com.adobe.flashplayer", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
