// Stand-in for the Garvevo ad network (not rebuilt): reads the ad-position bits of a VAST request mask.
package com.garvevo.mobilesdk.publisher.vast;

public class VastModelBitMaskFlags {

    private final int mask;

    public VastModelBitMaskFlags(int mask) {
        this.mask = mask;
    }

    public boolean hasFlag(int flag) {
        return (mask & flag) == flag;
    }
}
