/*
 * Service contract that starts message-card navigation from a given Activity for a tid string;
 * both arguments must be non-null.
 */
package cn.com.talletia.router.transform;

import android.app.Activity;

import cn.com.talletia.framework.base.IBaseServiceInterface;

import org.jetbrains.annotations.NotNull;

public interface IMessageCard extends IBaseServiceInterface {

    /**
     * 跳转到消息卡片
     * */
    void openMessageCard(@NotNull Activity activity, @NotNull String tid);
}
