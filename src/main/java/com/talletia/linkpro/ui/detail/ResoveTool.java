/*
 * Converts between the ';'-separated rule string and a ParentControlInfo: resoveString parses it,
 * unResoveString rebuilds the same layout, and getRuleSize counts rules without parsing them.
 */
package com.talletia.linkpro.ui.detail;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.ParentControlInfo;

public class ResoveTool {
  private static final String TAG = "ResoveTool";
  public static int getRuleSize(String data) {
    String[] dataList;
    int num;
    ZLog.d(TAG, "data = " + data);
    // String.split drops trailing empty pieces, so "m;r1;r2;" gives three pieces and a count of 2,
    // and "" gives [""]. data must be non-null.
    dataList = data.split(";");
    // the first segment is the MAC address, the rest are rules
    if (dataList.length == 0||dataList.length == 1) {
      num = 0;
    } else {
      num = dataList.length - 1;
    }
    return num;
  }

  public static ParentControlInfo resoveString(String data) {
    ZLog.d(TAG, "data = " + data);
    ParentControlInfo parentControlInfo = new ParentControlInfo();
    String[] dataList;
    dataList = data.split(";");
    for (int i = 0; i < dataList.length;i++) {
      ZLog.d(TAG, "itemdata =" + dataList[i]);
      // Parsing stops at the first empty segment, so "m;;r" yields no rules, and ";r" leaves
      // mMacAddr unset.
      if (dataList[i].length() == 0) {
        return parentControlInfo;
      } else if (i == 0) {
        parentControlInfo.mMacAddr = dataList[0];
      } else {
        // rule format: week+HH:MM,HH:MM,enabled
        ParentControlInfo.Limit limit = new ParentControlInfo.Limit();
        // Fields are read from the end, and each segment needs at least 14 characters or substring
        // throws. For "12345+08:00,20:00,1" (length 19), enabled is index 18 "1", endTime is
        // substring(12,17) "20:00", startTime is substring(6,11) "08:00", and week is
        // substring(0,5) "12345".
        limit.enabled = dataList[i].substring(dataList[i].length() - 1);
        limit.endTime = dataList[i].substring(dataList[i].length() - 7, dataList[i].length() - 2);
        limit.startTime = dataList[i].substring(dataList[i].length() - 13, dataList[i].length() - 8);
        limit.week = dataList[i].substring(0, dataList[i].length() - 14);
        parentControlInfo.mLimitList.add(limit);
        ZLog.d(TAG, "limit.enabled =" + limit.enabled);
        ZLog.d(TAG, "limit.week =" + limit.week);
        ZLog.d(TAG, "limit.startTime =" + limit.startTime);
        ZLog.d(TAG, "limit.endTime =" + limit.endTime);

      }
    }
    return parentControlInfo;

  }

  public static String unResoveString(ParentControlInfo data) {
    // Output always ends with ';', which split drops again, so resoveString recovers these fields
    // if times are five characters and enabled is one.
    String resoveString = data.mMacAddr + ";";
    for (int i = 0; i < data.mLimitList.size(); i++) {
      ParentControlInfo.Limit limit = data.mLimitList.get(i);
      resoveString = resoveString + limit.week + "+" + limit.startTime + ","  + limit.endTime + "," + limit.enabled + ";";
    }
    return resoveString;
  }
}
