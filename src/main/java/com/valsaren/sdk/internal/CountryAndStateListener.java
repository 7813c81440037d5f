/*
 * Callback interface whose single method receives the Country and State resolved for a location.
 */
package com.valsaren.sdk.internal;

import com.valsaren.sdk.common.Country;
import com.valsaren.sdk.common.State;

/**
 * Receives the country and state found for a location.
 */
public interface CountryAndStateListener {
    void onCountryAndStateReceived(Country country, State state);
}
