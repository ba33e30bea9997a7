package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.hotspot.GuestLimitationInfo;

/**
 * The guest Wi-Fi's access limit: whether it is on and after how many minutes guests expire.
 */
public class GuestLimitation extends BeanBase {
    private int guest_access_limit_enable;
    private int guest_access_time;

    public GuestLimitationInfo toGuestLimitationInfo() {
        return new GuestLimitationInfo()
                .setGuestLimitationEnabled(guest_access_limit_enable == 1)
                .setGuestAccessExpireSpan(guest_access_time);
    }

    public void setGuest_access_limit_enable(Integer value) {
        guest_access_limit_enable = value;
    }

    public void setGuest_access_time(Integer value) {
        guest_access_time = value;
    }
}
