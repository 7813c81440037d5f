// Stand-in for the Garvevo ad network (not rebuilt): a video ad configuration, told apart in the cache by its signature.
package com.garvevo.mobilesdk.publisher.vast;

public class GarvevoVideoConfiguration extends BaseVideoConfiguration {

    public GarvevoVideoConfiguration(String applicationName) {
        super(applicationName);
    }

    /** Equal for configurations that request the same ads. */
    public String getConfigurationSignature() {
        return getDomain() + "|" + getNetworkId() + "|" + getSubnetworkId() + "|" + getGroupId() + "|" + getAlias()
                + "|" + privateRequestURI;
    }
}
