/*
 * Holds the list of FeatureItem entries under cropedFeatures for a ServerRegion; the setter stores
 * the given list itself, not a copy.
 */
package com.talletia.common.custom.country.entity;

import java.util.List;

public class ServerRegionItem {
    private List<FeatureItem> cropedFeatures;

    public ServerRegionItem() {
    }

    public List<FeatureItem> getCropedFeatures() {
        return this.cropedFeatures;
    }

    public void setCropedFeatures(List<FeatureItem> cropedFeatures) {
        this.cropedFeatures = cropedFeatures;
    }
}
