/*
 * Service contract that takes a user id and reports a portrait file path back through a
 * PortraitCallBack.
 */
package cn.com.talletia.router.rnportrait;

import cn.com.talletia.framework.base.IBaseServiceInterface;

import org.jetbrains.annotations.NotNull;

public interface RNPortraitInterface extends IBaseServiceInterface {


    void getPortraitFilePath( @NotNull String userId,
                             @NotNull PortraitCallBack callBack);
}
