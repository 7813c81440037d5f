/*
 * A plain holder whose package-visible fields are set directly, with no accessors.
 */
package mivono.android.navigationsystem;

/**
 * Build settings of the engine read from R.raw.config; both are false when the file can't be read.
 */
final class SdkConfig {
    boolean isOnlineSdk;
    boolean lt;
}
