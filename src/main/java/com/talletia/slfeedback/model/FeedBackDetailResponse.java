/*
 * Extends BaseResponse with a FeedBackDetail payload that updateRecordsFromServerToLocalDb reads
 * through getData().
 */
package com.talletia.slfeedback.model;

/**
 * 从服务器 检索 详情 响应实体类
 */

public class FeedBackDetailResponse extends BaseResponse{

    private FeedBackDetail data;

    public FeedBackDetail getData() {
        return data;
    }

    public void setData(FeedBackDetail data) {
        this.data = data;
    }

}
