/*
 * Describes one product entry: a display title and icon, a device type string, and grouping,
 * module, version and help fields. The static TYPE_ strings are the device type values this class
 * compares against, and the ICON_ strings are icon name keys. The constructors fill only icon,
 * title and device type, plus module and belongTo in the longer forms; the other fields are public
 * and are assigned directly.
 */
package com.talletia.common.backend.entity;

public class ProductInfo {

	public static final String TYPE_ROUTER = "5";
	public static final String TYPE_ROUTER_ZTE = "5_1";
	public static final String TYPE_ROUTER_MBB = "5_mbb";
	public static final String TYPE_CAMERA = "1";
	public static final String TYPE_SPEAKER = "6";
	public static final String TYPE_PHOTO_FRAME = "13321";
	public static final String TYPE_CLOUDTerminal = "31";
	public static final String TYPE_LIGHT = "15510";
	public static final String TYPE_CAMERA_DUAL_LENS = "12217";
	public static final String TYPE_ROBOT = "99001";
	public static final String TYPE_CUP = "18811";
	public static final String TYPE_AC = "17711";
	public static final String TYPE_AC_CABINET = "17712";
	public static final String TYPE_EF = "17731";

	/**
	 * Both checks call equals on the constant, so a null deviceType simply returns false; isAC
	 * accepts either of two type strings.
	 */
	public static boolean isAC(String deviceType) {
		return TYPE_AC.equals(deviceType)||TYPE_AC_CABINET.equals(deviceType);
	}

	public static boolean isEF(String deviceType) {
		return TYPE_EF.equals(deviceType);
	}

	/**
	 * ICON_NAME_ADD, ICON_NAME_LIST and ICON_NAME_SMLIST hold the same string, so comparing
	 * against them cannot tell them apart.
	 */
	public static final String ICON_NAME_ADD = "devAdd";
	public static final String ICON_NAME_LIST = "devAdd";
	public static final String ICON_NAME_SMLIST = "devAdd";
	public static final String ICON_DEV_BIG = "devBig";
	public static final String ICON_DEV_WIZARD1 = "devWizard1";
	public static final String ICON_DEV_WIZARD2 = "devWizard2";
	public static final String ICON_DEV_CONFIGED = "devConfiged";
	public static final String ICON_DEV_CONNECTING = "devConnecting";
	public static final String ICON_DEV_SMALL = "devSmall";
	public static final String ICON_NAME_Light = "devLight";
	public String title;
	public int icon;
	public String deviceType;
	public String subCategory;
	public int recommend;
	public String groupName;
	/**
	 * groupOrder is boxed and stays null until it is set, so unboxing it without a check throws
	 * NullPointerException.
	 */
	public Integer groupOrder;
	public String module;
	public String moduleSet;
	public int supportVersion = 0;
	public String iconUrl;
	public String helpUrl;
	public int belongTo;

	public ProductInfo(int icon, String title, String deviceType) {
		this.icon = icon;
		this.title = title;
		this.deviceType = deviceType;
	}

	public ProductInfo(int icon, String title, String deviceType, String module) {
		this.icon = icon;
		this.title = title;
		this.deviceType = deviceType;
		this.module = module;
	}

	public ProductInfo(int icon, String title, String deviceType, String module, int belongTo) {
		this.icon = icon;
		this.title = title;
		this.deviceType = deviceType;
		this.module = module;
		this.belongTo = belongTo;
	}

	public ProductInfo() {
	}

	public boolean isCameraDevice() {
		// Matches TYPE_CAMERA exactly; the dual-lens type string is not counted as a camera here.
		return deviceType != null && deviceType.equals(TYPE_CAMERA);
	}

	@Override
	public String toString() {
		return "ProductInfo{" +
				"title='" + title + '\'' +
				", module='" + module + '\'' +
				", moduleSet='" + moduleSet + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", icon='" + icon + '\'' +
				", helpUrl='" + helpUrl + '\'' +
				", deviceType='" + deviceType + '\'' +
				", subCategory='" + subCategory + '\'' +
				", recommend=" + recommend +
				", groupName='" + groupName + '\'' +
				", groupOrder=" + groupOrder +
				'}';
	}
}
