/*
 * Exposes the id of the raw supported_countries resource under the core package, for opening it
 * through the app's resources.
 */
package nl.talririx.fmcore;

import be.landeto.touringmobilis.R;

/**
 * Raw resources: each member is the raw file of the same name in R.raw.
 */
public final class RawResources {
    public static final int SUPPORTED_COUNTRIES = R.raw.supported_countries;
}
