/*
 * Holds one entry of a problem list: an int icon or an icon URL, a title, and a category string;
 * the TYPE_ constants are the category strings defined here.
 */
package com.talletia.common.backend.entity;

public class ProblemInfo {
	public static final String TYPE_LOGIN_REGISTER = "login"; //登录注册
	public static final String TYPE_DEVICE_MANAGEMENT = "device"; //设备管理
	public static final String TYPE_MALL = "mall"; //商城
	public static final String TYPE_OTHER = "other"; //其他

	public int icon;
	public String title;
	public String iconUrl;
	public String problemType;

	public ProblemInfo(int icon, String title, String problemType) {
		this.icon = icon;
		this.title = title;
		this.problemType = problemType;
	}

	public ProblemInfo() {
	}

	@Override
	public String toString() {
		return "ProblemInfo{" +
				"title='" + title + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				'}';
	}
}
