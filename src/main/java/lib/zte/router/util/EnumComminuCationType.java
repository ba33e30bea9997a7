/*
 * Lists the three transports, TCP, UDP and MQTT; getAllTypes returns a fresh array of them in
 * declaration order.
 */
package lib.zte.router.util;

public enum EnumComminuCationType {
	/**
	 * TCP通信
	 */
	TCP_TYPE,
	/**
	 * UDP通信
	 */
	UDP_TYPE,
	/**
	 * MQTT通信
	 */
	MQTT_TYPE;
	private EnumComminuCationType(){
	}
	public static EnumComminuCationType[] getAllTypes(){
		return new EnumComminuCationType[]{TCP_TYPE, UDP_TYPE, MQTT_TYPE};
	}
}
