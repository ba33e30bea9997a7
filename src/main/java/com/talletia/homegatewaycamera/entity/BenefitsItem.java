package com.talletia.homegatewaycamera.entity;

/**
 * One benefit of the cloud storage plan: its icon (a drawable resource) and its description.
 */
public class BenefitsItem {

    private final int iconResId;

    private final String description;

    public BenefitsItem(int iconResId, String description) {
        this.iconResId = iconResId;
        this.description = description;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getDescription() {
        return description;
    }
}
