// Stand-in for the Garvevo ad network (not rebuilt): the ad request settings; the stand-in views keep them but request nothing.
package com.garvevo.mobilesdk.publisher.configuration;

public class GarvevoAdConfiguration {

    private final String applicationName;
    private String alias;
    private int groupId;
    private String domain;
    private int networkId;
    private int subnetworkId;
    private boolean imageBannerResize;

    public GarvevoAdConfiguration(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setSubnetworkId(int subnetworkId) {
        this.subnetworkId = subnetworkId;
    }

    public int getSubnetworkId() {
        return subnetworkId;
    }

    public void enableImageBannerResize(boolean enabled) {
        this.imageBannerResize = enabled;
    }
}
