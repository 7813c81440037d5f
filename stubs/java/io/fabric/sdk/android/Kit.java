// Stand-in for Fabric's Kit: a part that Fabric starts (here only Crashlytics).
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares abstract getVersion, getIdentifier and doInBackground.
 */
public abstract class Kit {
}
