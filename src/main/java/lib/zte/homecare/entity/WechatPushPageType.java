/*
 * Declares exactly two constants, FULL_PAGE and SIMPLE_PAGE, whose ordinals follow this order.
 */
package lib.zte.homecare.entity;

public enum WechatPushPageType {
    FULL_PAGE, SIMPLE_PAGE;
}
