/*
 * Carries one record's title, time and summary for the delete-mode ListView, together with its
 * check state and display mode. The fragment creates one per record on each rebuild, and the
 * ListView adapter reads the text and check state when binding a row.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

public class WlanProtectRecordSession {
    private static final String FORMAT_TIME_ONLY = "%H:%M";
    private static final String FORMAT_TIME_YEAR = "%Y/%m/%d";
    private static final String FORMAT_TIME_MONTH = "%m/%d";
    public static final int MODE_DELETE = 1;
    public static final int MODE_NORMAL = 0;
    /**
     * MODE_DELETE_ALL has the same value as MODE_DELETE, so a comparison cannot tell the two
     * apart.
     */
    public static final int MODE_DELETE_ALL = 1;


    private String time = null;
    private String summary = null;
    private String tile = null;
    private String enabled = "0";

    /**
     * New sessions start unchecked and in MODE_NORMAL until set otherwise.
     */
    private boolean isChecked = false;
    private int mode = MODE_NORMAL;

    public WlanProtectRecordSession() {
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public String getTile() {
        return tile;
    }

    public String getTime() {
        return time;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCheck(boolean isCheck) {
        this.isChecked = isCheck;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEnabled() {
        return this.enabled;
    }
}
