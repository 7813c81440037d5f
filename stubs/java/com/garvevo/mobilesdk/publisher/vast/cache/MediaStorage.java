// Stand-in for the Garvevo ad network (not rebuilt): the share of free storage the video cache leaves untouched.
package com.garvevo.mobilesdk.publisher.vast.cache;

final class MediaStorage {

    private static volatile double freeSpaceQuota = 0.5;

    private MediaStorage() {
    }

    static void setFreeSpaceQuota(double quota) {
        freeSpaceQuota = quota;
    }

    static double getFreeSpaceQuota() {
        return freeSpaceQuota;
    }
}
