/*
 * Callback that receives a portrait file path as a non-null string.
 */
package cn.com.talletia.router.rnportrait;

import org.jetbrains.annotations.NotNull;

public interface PortraitCallBack {

    void callBack( @NotNull String path);
}
