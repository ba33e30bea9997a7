package com.talletia.common.adv;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the notice and message screens: the official notices last fetched, and whether
 * the message center has something new.
 */
public class Constant {
    public static List<OfficialNoticeEntry> systemNotice = new ArrayList<>();
    public static boolean messageCenterHasNew = false;
}
