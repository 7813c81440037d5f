// Stand-in for the Garvevo ad network (not rebuilt): the settings of a video ad request.
package com.garvevo.mobilesdk.publisher.vast;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;

public class BaseVideoConfiguration extends GarvevoAdConfiguration {

    /** A VAST document address used as is instead of one built from the settings. */
    public String privateRequestURI;

    private int maxRedirects = 5;

    public BaseVideoConfiguration(String applicationName) {
        super(applicationName);
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }
}
