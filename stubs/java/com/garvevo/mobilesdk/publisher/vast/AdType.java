// Stand-in for the Garvevo ad network (not rebuilt): where a linear video ad plays.
package com.garvevo.mobilesdk.publisher.vast;

public enum AdType {
    PRE_ROLL,
    MID_ROLL,
    POST_ROLL
}
