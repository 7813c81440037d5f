// Stand-in for the Garvevo ad network (not rebuilt): the unit of sizes exchanged with creatives.
package com.garvevo.mobilesdk.publisher.bridge.sizeunit;

public enum SizeUnitType {
    PX,
    DIP
}
