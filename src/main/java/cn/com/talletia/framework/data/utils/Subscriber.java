package cn.com.talletia.framework.data.utils;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *     desc   : 终止服务订阅
 * </pre>
 */

public interface Subscriber {
    /**
     * 终止服务之前的响应行为
     *
     * @param info 终止服务信息封装对象
     * @return 当前订阅的执行结果
     */
    @NotNull
    SubscriberResult onSubscribe(@NotNull StopServerInfo info);
}
