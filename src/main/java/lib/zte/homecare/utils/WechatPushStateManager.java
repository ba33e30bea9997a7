/*
 * Turns a WeChat push status into UI decisions: the page type to show, whether the push switch
 * appears on, and whether a follow guide is needed. One lazily created instance offers checks that
 * take either a WechatPushStatusResponse or the raw status strings. A null response gives
 * SIMPLE_PAGE or false everywhere.
 */
package lib.zte.homecare.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.zte.homecare.entity.WechatPushPageType;
import lib.zte.homecare.entity.WechatPushStatusResponse;

public class WechatPushStateManager {
    private static final String TAG = "WechatPushStateManager";
    /**
     * volatile ensures that a thread seeing a non-null instance also sees it fully constructed,
     * which the unsynchronized first check in getInstance relies on.
     */
    private static volatile WechatPushStateManager instance;

    private WechatPushStateManager() {}

    /**
     * The outer check avoids locking once the instance exists; the inner one keeps two threads
     * that both saw null from creating two instances.
     */
    public static WechatPushStateManager getInstance() {
        if (instance == null) {
            synchronized (WechatPushStateManager.class) {
                if (instance == null) {
                    instance = new WechatPushStateManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public WechatPushPageType getPageType(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return WechatPushPageType.SIMPLE_PAGE;
        }
        
        boolean isBoundToCurrentUser = response.isBoundToCurrentUser();
        boolean isFocused = response.isFocused();
        boolean isPushEnabled = response.isPushEnabled();
        
        // 完整页面：已绑定当前用户 + 已关注 + 推送开关开启
        if (isBoundToCurrentUser && isFocused && isPushEnabled) {
            return WechatPushPageType.FULL_PAGE;
        }
        
        // 简单页面：其他情况
        return WechatPushPageType.SIMPLE_PAGE;
    }

    /**
     * Defers to the response's own shouldShowSwitchOn instead of combining the flags here.
     */
    public boolean getSwitchState(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }

        return response.shouldShowSwitchOn();
    }

    public boolean isBoundToCurrentUser(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }
        
        return response.isBoundToCurrentUser();
    }

    /**
     * Only a bind status of exactly "2" returns true; a null or any other status gives false.
     */
    public boolean isBoundToOtherUser(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }
        
        return "2".equals(response.getBindStatus());
    }

    /**
     * The guide is wanted when the account is bound to the current user but not followed; push
     * state plays no part.
     */
    public boolean shouldShowFollowGuide(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }
        boolean isBoundToCurrentUser = response.isBoundToCurrentUser();
        boolean isFocused = response.isFocused();
        
        return isBoundToCurrentUser && !isFocused;
    }

    public boolean isFocused(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }
        
        return response.isFocused();
    }

    public boolean isPushEnabled(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }
        
        return response.isPushEnabled();
    }

    public boolean isGranted(@Nullable WechatPushStatusResponse response) {
        if (response == null) {
            return false;
        }
        
        return response.isGranted();
    }

    /**
     * A null or any value other than "1" counts as off, so ("1", "1", null) gives false.
     */
    public boolean getSwitchState(@Nullable String pushStatus, @Nullable String bindStatus, @Nullable String followStatus) {
        // 开关开启条件：推送状态为"1"、绑定状态为"1"、关注状态为"1"
        return "1".equals(pushStatus) && "1".equals(bindStatus) && "1".equals(followStatus);
    }

    /**
     * A null or "0" follow status shows the guide when bind is "1", while a null bind status never
     * does.
     */
    public boolean shouldShowFollowGuide(@Nullable String bindStatus, @Nullable String followStatus) {
        return "1".equals(bindStatus) && !"1".equals(followStatus);
    }

    /**
     * Mirrors the response overload, with "1" read as true; for example ("1", "1", "0") gives
     * SIMPLE_PAGE.
     */
    @NonNull
    public WechatPushPageType getPageType(@Nullable String pushStatus, @Nullable String bindStatus, @Nullable String followStatus) {
        boolean isPushEnabled = "1".equals(pushStatus);
        boolean isBoundToCurrentUser = "1".equals(bindStatus);
        boolean isFocused = "1".equals(followStatus);
        
        // 完整页面：已绑定当前用户 + 已关注 + 推送开关开启
        if (isBoundToCurrentUser && isFocused && isPushEnabled) {
            return WechatPushPageType.FULL_PAGE;
        }
        
        // 简单页面：其他情况
        return WechatPushPageType.SIMPLE_PAGE;
    }
}
