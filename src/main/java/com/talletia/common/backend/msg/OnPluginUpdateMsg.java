/*
 * Plugin update message whose type constant decides which fields are filled. Progress messages
 * carry the oids, the appId and a percentage. Finish messages carry the finished and success
 * flags, with progress set to 100. The short constructors set only type, or type and oid, leaving
 * the other fields at their Java defaults.
 */
package com.talletia.common.backend.msg;

import java.util.HashSet;

public class OnPluginUpdateMsg {

    public static final int PROGRESS = 1;
    public static final int FINISHED = 2;
    public static final int CHECK = 3;
    public static final int DOWNLOAD_OID = 4;

    public int type;
    public HashSet<String> oids;
    public String oid;
    public String appId;
    public int progress;
    public boolean finished;
    public boolean success;

    /**
     * Copies oids into a new set, so later changes to the caller's set don't show here; a null set
     * throws. finished starts false and success starts true.
     */
    public OnPluginUpdateMsg(int type, HashSet<String> oids, String appId, int progress) {
        this.type = type;
        this.oids = new HashSet<>(oids);
        this.appId = appId;
        this.progress = progress;
        this.finished = false;
        this.success = true;
    }

    public OnPluginUpdateMsg(int type, HashSet<String> oids, String appId, boolean finished, boolean success) {
        this.type = type;
        this.oids = new HashSet<>(oids);
        this.appId = appId;
        // Progress is fixed at 100 for finish messages, whatever the outcome.
        this.progress = 100;
        this.finished = finished;
        this.success = success;
    }

    /**
     * Leaves oids and appId null and progress at 0, and toString prints them as such.
     */
    public OnPluginUpdateMsg(int type) {
        this.type = type;
    }

    public OnPluginUpdateMsg(int type, String oid) {
        this.type = type;
        this.oid = oid;
    }

    @Override
    public String toString() {
        return "OnPluginUpdateMsg{" +
                "type=" + type +
                ", oids=" + oids +
                ", appId='" + appId + '\'' +
                ", progress=" + progress +
                ", finished=" + finished +
                ", success=" + success +
                '}';
    }
}
