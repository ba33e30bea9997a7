package com.talletia.ztelink.bean;

/**
 * Outcome of a set command: the router answers {"result":"success"} (or "0") when it took it.
 */
public class Result {
    private String result;

    public Result() {
    }

    public Result(boolean success) {
        this.result = success ? "success" : "failure";
    }

    public boolean isSuccess() {
        return "success".equals(result) || "0".equals(result);
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Result{result=" + result + "}";
    }
}
