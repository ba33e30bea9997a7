/*
 * Guest access settings: limitation off and span 0 by default, block list null until assigned.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import com.talletia.ztelink.bean.hotspot.HostItem;

import java.util.List;

public class GuestApLimitationInfo {
    public boolean mGuestLimitationEnabled = false;
    public int mGuestAccessExpireSpan = 0;
    public List<HostItem> mGuestBlockList;
}
