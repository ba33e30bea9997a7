package cn.com.talletia.android.ztepermission.library;

/** Receives the outcome of a permission request. */
public interface Action<T> {
    void onAction(T data);
}
