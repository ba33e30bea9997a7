/*
 * Generic result callback: onSuccess carries a typed value, while onFailure carries no data, so
 * callers learn only that the command failed.
 */
package com.talletia.linkpro.ui;

/**
 * 命令执行完成的回调接口
 *
 */
public interface ExcuteDoneCallBack<T> {
    void onSuccess(T result);
    void onFailure();
}
