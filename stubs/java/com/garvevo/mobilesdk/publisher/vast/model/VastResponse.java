// Stand-in for the Garvevo ad network (not rebuilt): a VAST document; with no ad network none is ever received.
package com.garvevo.mobilesdk.publisher.vast.model;

public class VastResponse {
}
