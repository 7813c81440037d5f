// Stand-in for the Garvevo ad network (not rebuilt): why an ad or an SDK call failed.
package com.garvevo.mobilesdk.publisher;

public enum ErrorCause {
    UNDEFINED,
    NO_AD,
    INCOMPLETE_CONFIGURATION
}
