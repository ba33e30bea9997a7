/*
 * Describes one server region by regionName and serverCode, with an optional ServerRegionItem
 * under customFeature. It is a plain bean whose fields stay null until set, and
 * MergeDomainList.Result holds these in its serverRegions list.
 */
package com.talletia.common.custom.country.entity;

public class ServerRegion {
    private ServerRegionItem customFeature;
    private String regionName;
    private String serverCode;

    public ServerRegion() {
    }

    public ServerRegionItem getCustomFeature() {
        return this.customFeature;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public String getServerCode() {
        return this.serverCode;
    }

    public void setCustomFeature(ServerRegionItem serverRegionItem) {
        this.customFeature = serverRegionItem;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }
}
