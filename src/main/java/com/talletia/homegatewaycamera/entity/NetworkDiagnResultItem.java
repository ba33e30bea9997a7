/*
 * One row of a network check result: two int ids fixed at construction and a mutable status. The
 * status starts as checking and is changed only by the on* methods.
 */
package com.talletia.homegatewaycamera.entity;

/**
 * 联网状态诊断结果Item
 */

public class NetworkDiagnResultItem {

    public static final int STATUS_CHECKING = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_ABNORMAL = 2;
    /**
     * Negative, so it stays apart from the 0 to 2 states.
     */
    public static final int STATUS_CHECKING_FAIL = -1;

    private final int title;
    private final int abnormalDesc;
    private int status;


    public NetworkDiagnResultItem(int titleId, int abnormalDescId){
        this.title = titleId;
        this.status = STATUS_CHECKING;
        this.abnormalDesc = abnormalDescId;
    }

    public int getAbnormalDesc() {
        return abnormalDesc;
    }

    public int getStatus() {
        return status;
    }

    public int getTitle() {
        return title;
    }

    public void onNormal(){
        this.status = STATUS_NORMAL;
    }

    public void onAbnormal(){
        this.status = STATUS_ABNORMAL;
    }

    /**
     * Nothing enforces an order of states, so any state may follow any other, and a finished row
     * can be put back to checking.
     */
    public void onChecking(){
        this.status = STATUS_CHECKING;
    }
    public void onCheckingFail(){
        this.status = STATUS_CHECKING_FAIL;
    }
}
