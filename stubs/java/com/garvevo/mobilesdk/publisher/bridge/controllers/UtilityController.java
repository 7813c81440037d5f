// Stand-in for the Garvevo ad network (not rebuilt): device utilities offered to creatives; the bridge only hands it on.
package com.garvevo.mobilesdk.publisher.bridge.controllers;

public class UtilityController {
}
