// Stand-in for the Garvevo ad network (not rebuilt): log levels of the SDK logger, most verbose first.
package com.garvevo.mobilesdk.publisher.log;

public enum SDKLogLevel {
    DEBUG,
    ERROR,
    OFF
}
