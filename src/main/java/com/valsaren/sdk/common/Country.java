package com.valsaren.sdk.common;

/** Country that is details for a location. */
public final class Country {
    final String iso3Code;
    final String name;
    final CountryInfo info;

    /**
     * Immutable value object. Nothing is validated, so any field may be null, and toString then
     * prints "null".
     */
    public Country(String iso3Code,
                   String name,
                   CountryInfo info) {
        this.iso3Code = iso3Code;
        this.name = name;
        this.info = info;
    }

    /**
     * Gets 3 letter ISO code (ISO 3166-1 alpha-3).
     */
    public String getIso3Code() {
        return iso3Code;
    }

    /** Name of the country. */
    public String getName() {
        return name;
    }

    /** Extra info for the country. */
    public CountryInfo getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Country{" +
                "iso3Code=" + iso3Code +
                ",name=" + name +
                ",info=" + info +
                "}";
    }
}
