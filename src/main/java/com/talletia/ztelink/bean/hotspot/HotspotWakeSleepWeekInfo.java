/*
 * Empty class: it declares no fields or methods, so instances carry no data.
 */
package com.talletia.ztelink.bean.hotspot;

public class HotspotWakeSleepWeekInfo {
}
