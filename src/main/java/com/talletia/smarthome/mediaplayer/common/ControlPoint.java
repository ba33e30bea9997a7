/*
 * Names the left and right control points; allPoints returns both in a new array.
 */
package com.talletia.smarthome.mediaplayer.common;

/**
 * 控制点（左右）
 * 
 */
public enum ControlPoint {
	CP_LEFT, CP_RIGHT;
	private ControlPoint(){};
	
	public static ControlPoint[] allPoints(){
		return new ControlPoint[]{CP_LEFT, CP_RIGHT};
	}

}
