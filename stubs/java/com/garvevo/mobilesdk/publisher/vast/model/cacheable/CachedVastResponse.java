// Stand-in for the Garvevo ad network (not rebuilt): a VAST response kept in the video cache; with no ad network none is ever cached.
package com.garvevo.mobilesdk.publisher.vast.model.cacheable;

public class CachedVastResponse {
}
