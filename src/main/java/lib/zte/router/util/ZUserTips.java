/*
 * Holds a user-facing tip, built either from a text or from an id looked up in the shared static
 * tipsMap.
 */
package lib.zte.router.util;

import java.util.HashMap;
import java.util.Map;

public class ZUserTips {
	public static Map<Integer, String> tipsMap = new HashMap<>();
	public static boolean initialized = false;
	public static final int SerialUID = 239544737;
	public int tipId = 0;
	public String tips;
	
	public int ID(){
		return tipId;
	}
	
	public String getTips(){
		return tips;
	}
	
	public static String getTips(int tipId){
		if(!initialized){
			initialize();
		}
		
		String tips = tipsMap.get(tipId);
		return tips != null ? tips : "";
	}
	
	/**
	 * Only sets the flag and leaves tipsMap as it is, so ids absent from it return "".
	 */
	public static void initialize(){
		initialized = true;
	}

	public ZUserTips(int tipId) {
		this.tipId = tipId;
		tips = getTips(tipId);
	}
	
	public ZUserTips(String tips){
		this.tips = tips;
	}
}
