package com.talletia.common.custom.country.entity;

/**
 * One feature that a server region leaves out (ServerRegionItem.cropedFeatures), as read from
 * MergeDomainList.json. Nothing reads its fields yet.
 */
public class FeatureItem {
}
