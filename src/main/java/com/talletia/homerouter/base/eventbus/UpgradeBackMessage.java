/*
 * Immutable message holding an upgrade description, a version string and a status flag, all fixed
 * at construction.
 */
package com.talletia.homerouter.base.eventbus;

public class UpgradeBackMessage {

    public final String Description;

    public final String Version;
    public final boolean Status;

    public UpgradeBackMessage(String description, String version, boolean status) {
        Description = description;
        Version = version;
        Status = status;
    }

}
