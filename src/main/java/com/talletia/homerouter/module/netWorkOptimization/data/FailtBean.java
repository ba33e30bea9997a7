/*
 * A mutable holder for one network detection step: its text, an error message, a numeric result,
 * an error code and state flags. ExpandableListAdapter reads it to draw a child row. A finished
 * step with result 0 is shown as passed; other finished results are classified by their error
 * code.
 */
package com.talletia.homerouter.module.netWorkOptimization.data;

public class FailtBean {
    /**
     * The step label shown in the child row.
     */
    public String strData;
    public String strErrorMsg;

    /**
     * The adapter treats 0 as a pass and any other value as a failure or warning.
     */
    public int result;

    /**
     * Must be non-null once a step ends with a non-zero result, because the adapter calls
     * startsWith on it.
     */
    public String errorCode;

    // 是否有数据返回
    public boolean isOpen = true;
    // 测试状态是否结束
    public boolean isDetectionOver = false;

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isGeneralCategory;

    public int getResult() {
        return result;
    }

    public String getStrData() {
        return strData;
    }

    public String getStrErrorMsg() {
        return strErrorMsg;
    }

    public boolean isDetectionOver() {
        return isDetectionOver;
    }

    public boolean isGeneralCategory() {
        return isGeneralCategory;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDetectionOver(boolean detectionOver) {
        isDetectionOver = detectionOver;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setGeneralCategory(boolean generalCategory) {
        isGeneralCategory = generalCategory;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public void setStrErrorMsg(String strErrorMsg) {
        this.strErrorMsg = strErrorMsg;
    }
}
