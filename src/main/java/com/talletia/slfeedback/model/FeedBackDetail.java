/*
 * Models the server's answer to a feedback query: a count plus a list of Detail entries, each of
 * which can carry a list of Reply entries. The classes are plain beans with no checks.
 * updateFeedBack in FeedBackDataRepo reads Detail values when it rebuilds local rows and does not
 * read Reply.
 */
package com.talletia.slfeedback.model;

import java.util.ArrayList;

/**
 * 从云端数据库 检索 详情 实体类
 */

public class FeedBackDetail {

    /**
     * count is a separate field and is not derived from the list; the repository uses
     * details.size() instead.
     */
    private int count;
    private ArrayList<Detail> details;

    public int getCount() {
        return count;
    }

    public ArrayList<Detail> getDetails() {
        return details;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetails(ArrayList<Detail> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "FeedBackDetail{" +
                "count=" + count +
                ", details=" + details +
                '}';
    }

    public static class Detail {

        /**
         * bugTime and time are boxed Longs, so they can be null when unset. bugTime feeds
         * occurrence_time through FeedBackUtils.formatDateWithSeconds, and time becomes the ts
         * column.
         */
        private Long bugTime;
        /**
         * FeedBackUtils.getCategory maps this text to the local integer type.
         */
        private String category;

        private String timeText;

        private int recordStatus;

        /**
         * freq is an int here but is stored in the local freq column as its decimal string.
         */
        private int freq;

        public int getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(int recordStatus) {
            this.recordStatus = recordStatus;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        /**
         * id becomes the local topic_id, the key of every per-topic lookup. text becomes content,
         * and status is copied as is.
         */
        private String id;
        private int status;
        private String text;

        private Long time;
        private ArrayList<Reply> reply;

        public Long getBugTime() {
            return bugTime;
        }

        public String getCategory() {
            return category;
        }

        public int getFreq() {
            return freq;
        }

        public String getId() {
            return id;
        }

        public ArrayList<Reply> getReply() {
            return reply;
        }

        public int getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public Long getTime() {
            return time;
        }

        public void setBugTime(Long bugTime) {
            this.bugTime = bugTime;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setFreq(int freq) {
            this.freq = freq;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReply(ArrayList<Reply> reply) {
            this.reply = reply;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTime(Long time) {
            this.time = time;
        }


        /**
         * toString prints type, text, ts and timeText, quoting the two strings.
         */
        public static class Reply {

            private String text;
            private String timeText;
            private Long ts;

            public String getText() {
                return text;
            }

            public String getTimeText() {
                return timeText;
            }

            public Long getTs() {
                return ts;
            }

            public int getType() {
                return type;
            }


            public void setText(String text) {
                this.text = text;
            }

            public void setTimeText(String timeText) {
                this.timeText = timeText;
            }

            public void setTs(Long ts) {
                this.ts = ts;
            }

            public void setType(int type) {
                this.type = type;
            }

            private int type;



            @Override
            public String toString() {
                return "Reply{" +
                        "type=" + type +
                        ", text='" + text + '\'' +
                        ", ts=" + ts +
                        ", timeText='" + timeText + '\'' +
                        '}';
            }
        }

    }

}
