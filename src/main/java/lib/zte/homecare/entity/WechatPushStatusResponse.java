/*
 * Gson-mapped response describing WeChat push binding: whether the current user is bound, the
 * WeChat identity fields, subscription status, a global push switch, and per-device enable values
 * keyed by string. Status fields arrive as strings, and the is* methods treat only the exact text
 * "1" as true. shouldShowSwitchOn combines three of those checks, and getDevicePushEnable never
 * returns null.
 */
package lib.zte.homecare.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信推送绑定状态响应实体。
 *
 * <p>bindStatus：1-当前用户已绑定</p>
 */
public class WechatPushStatusResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 绑定状态：1-当前用户已绑定
     */
    @SerializedName("bindStatus")
    private String bindStatus;

    /**
     * 微信用户唯一标识
     */
    @SerializedName("wechatOpenId")
    private String wechatOpenId;

    /**
     * 微信用户昵称
     */
    @SerializedName("wechatName")
    private String wechatName;

    /**
     * 微信用户头像URL
     */
    @SerializedName("wechatIcon")
    private String wechatIcon;

    /**
     * 关注公众号状态：1-已关注
     */
    @SerializedName("focusStatus")
    private String focusStatus;

    /**
     * 总开关：1-开启
     */
    @SerializedName("wechatPushEnable")
    private String wechatPushEnable;

    /**
     * 具体设备微信推送启用状态
     */
    @SerializedName("devicePushEnable")
    private Map<String, String> devicePushEnable;

    public WechatPushStatusResponse() {
        // Starts with an empty map so an instance built without that field is still usable;
        // setDevicePushEnable can still store null, which the getter covers.
        devicePushEnable = new HashMap<>();
    }

    /**
     * 是否已绑定当前用户
     * @return true 表示已绑定当前用户
     */
    public boolean isBoundToCurrentUser() {
        // Calling equals on the literal makes a missing bindStatus give false; "01", " 1" or
        // "true" also give false.
        return "1".equals(bindStatus);
    }

    /**
     * 是否已关注公众号
     * @return true 表示已关注公众号
     */
    public boolean isFocused() {
        return "1".equals(focusStatus);
    }

    /**
     * 总开关是否开启
     * @return true 表示总开关开启
     */
    public boolean isPushEnabled() {
        return "1".equals(wechatPushEnable);
    }

    /**
     * 判断是否需要显示开关为 ON
     * @return true 表示需要显示开关为 ON
     */
    public boolean shouldShowSwitchOn() {
        // Stops at the first false check; for example bound "1", focus "0", push "1" yields false,
        // so the switch shows ON only when all three are exactly "1".
        return isBoundToCurrentUser() && isFocused() && isPushEnabled();
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getWechatName() {
        return wechatName;
    }

    public String getWechatIcon() {
        return wechatIcon;
    }

    public String getFocusStatus() {
        return focusStatus;
    }

    public String getWechatPushEnable() {
        return wechatPushEnable;
    }

    public boolean isGranted() {
        // Gives the same result as isBoundToCurrentUser and ignores the focus and push switch
        // values.
        return isBoundToCurrentUser();
    }

    public Map<String, String> getDevicePushEnable() {
        // When the field is null a fresh empty map is returned on each call, so entries added to
        // it are not kept; otherwise the stored map itself is returned and changes to it persist.
        return devicePushEnable != null ? devicePushEnable : new HashMap<>();
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public void setWechatIcon(String wechatIcon) {
        this.wechatIcon = wechatIcon;
    }

    public void setFocusStatus(String focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setWechatPushEnable(String wechatPushEnable) {
        this.wechatPushEnable = wechatPushEnable;
    }

    public void setDevicePushEnable(Map<String, String> devicePushEnable) {
        this.devicePushEnable = devicePushEnable;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field, with the map rendered by its own toString, so a null map shows as
        // null here even though the getter would return an empty one.
        return "WechatPushStatusResponse{" +
                "bindStatus='" + bindStatus + '\'' +
                ", wechatOpenId='" + wechatOpenId + '\'' +
                ", wechatName='" + wechatName + '\'' +
                ", wechatIcon='" + wechatIcon + '\'' +
                ", focusStatus='" + focusStatus + '\'' +
                ", wechatPushEnable='" + wechatPushEnable + '\'' +
                ", devicePushEnable=" + devicePushEnable +
                '}';
    }
}
