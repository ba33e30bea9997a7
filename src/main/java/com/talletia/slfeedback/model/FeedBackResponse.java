/*
 * Reply to adding feedback: the inherited code and message, plus a nested Data that holds the new
 * feedback's id and its time as a long.
 */
package com.talletia.slfeedback.model;

/**
 * 新增反馈的响应: data 带回服务器分配的反馈 id 和时间
 */
public class FeedBackResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;

        private long time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
