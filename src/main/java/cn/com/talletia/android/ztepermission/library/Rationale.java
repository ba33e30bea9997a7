package cn.com.talletia.android.ztepermission.library;

import android.content.Context;

/** Shown before a request; it must call the executor's execute() or cancel(). */
public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
