package com.talletia.homerouter.base.wifi;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 查询wifi结果
 */
public class WifiResult implements Serializable {

    /** 结果码，0成功 */
    private int result;
    /** 结果描述 */
    private String resultDesc;
    /** 结果描述 */
    private List<String> resultListDesc;

    /**
     * 获取 结果码，0成功
     *
     * @return 返回 getResult
     */
    public int getResult() {
        return result;
    }

    /**
     * 获取 结果描述
     *
     * @return 返回 getResultDesc
     */
    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * 获取 结果描述
     *
     * @return 返回 getResultListDesc
     */
    public List<String> getResultListDesc() {
        // Null until setResultListDesc is called.
        return resultListDesc;
    }

    /***
     * 是否成功
     */
    public boolean isSuccess() {
        // Only 0 counts as success. An unset result is 0, so a new instance reports success.
        return (result == 0);
    }

    /**
     * 设置 结果码，0成功
     *
     * @param value 结果码
     */
    public void setResult(int value) {
        this.result = value;
    }

    /**
     * 设置 结果描述
     *
     * @param value 结果描述
     */
    public void setResultDesc(String value) {
        this.resultDesc = value;
    }

    /**
     * 设置 结果描述
     *
     * @param value 结果描述
     */
    public void setResultListDesc(List<String> value) {
        this.resultListDesc = value;
    }

}
