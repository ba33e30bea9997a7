package com.talletia.common.share;

/** Where a share goes: a WeChat chat or the WeChat moments timeline. */
public enum ShareChannel {
    WeChat, WechatMoments
}
