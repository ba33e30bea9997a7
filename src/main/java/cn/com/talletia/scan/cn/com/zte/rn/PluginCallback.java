/*
 * Listener notified with a method name and a success flag.
 */
package cn.com.talletia.scan.cn.com.zte.rn;

import org.jetbrains.annotations.NotNull;

public interface PluginCallback {

    void onEvent(@NotNull String method, boolean isSuccess);
}
