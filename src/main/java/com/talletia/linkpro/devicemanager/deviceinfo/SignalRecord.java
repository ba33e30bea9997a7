/*
 * Collects signal quality records parsed from strings of the form time($)location($)quality,
 * keeping only those that split into exactly three parts. RecordItem does the parsing and reports
 * validity, and SignalRecord filters on it.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SignalRecord {
    private List<RecordItem> mRecordInfo = new ArrayList<>();

    /**
     * Invalid items are dropped without notice, and a null item throws NullPointerException.
     */
    public void addRecordInfo(RecordItem item) {
        if (item.isValid()) {
            this.mRecordInfo.add(item);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it alter this record.
     */
    public List<RecordItem> getRecordInfo() {
        return this.mRecordInfo;
    }

    public static class RecordItem {
        private static final int INDEX_LOCATION = 1;
        private static final int INDEX_QUALITY = 2;
        private static final int INDEX_TIME = 0;
        private static final int ITEM_NUM = 3;
        private String mLocation;
        private int mQuality;
        private String mRecordString = null;
        private long mTime;

        public RecordItem(String recordString) {
            // Splits on the literal "($)", so "120($)Hall($)4" gives time 120, location "Hall" and
            // quality 4, and isRecommend is true because 4 >= 3. Any other part count leaves
            // mRecordString null, and a non-numeric time or quality throws NumberFormatException.
            String[] split = recordString.split("\\(\\$\\)");
            if (split.length == 3) {
                this.mRecordString = recordString;
                this.mTime = Long.parseLong(split[0]);
                this.mLocation = split[1];
                this.mQuality = Integer.parseInt(split[2]);
            }
        }

        public String getLocation() {
            return this.mLocation;
        }

        public int getQuality() {
            return this.mQuality;
        }

        public long getTime() {
            return this.mTime;
        }

        public boolean isRecommend() {
            return this.mQuality >= 3;
        }

        public boolean isValid() {
            return this.mRecordString != null;
        }

        @Override
        @NonNull
        public String toString() {
            return "time: " + this.mTime + ", location: " + this.mLocation + ", quality: " + this.mQuality;
        }
    }
}
