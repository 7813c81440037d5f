/*
 * Contract for reading and changing the guidance output mode, the locale string and the distance
 * units. It also lists the supported locales as a list of strings.
 */
package com.valsaren.sdk.routenavigation;

import java.util.ArrayList;

/**
 * Interface for passing guidance settings.
 */
public interface GuidanceSettings {
    public GuidanceOutput getGuidanceOutput();
    public void setGuidanceOutput(GuidanceOutput guidanceOutput);

    public String getLocale();
    public void setLocale(String locale);
    public ArrayList<String> getSupportedLocales();

    public GuidanceDistanceUnits getDistanceUnits();
    public void setDistanceUnits(GuidanceDistanceUnits units);
}
