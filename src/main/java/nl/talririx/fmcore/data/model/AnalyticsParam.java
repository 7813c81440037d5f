/*
 * Key and value pair set once in the constructor, which does not reject null for either.
 */
package nl.talririx.fmcore.data.model;

/**
 * One key/value parameter of an analytics event.
 */
public final class AnalyticsParam {
    public final String key;
    public final String value;

    public AnalyticsParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
