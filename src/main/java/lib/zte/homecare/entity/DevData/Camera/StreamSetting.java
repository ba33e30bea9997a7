/*
 * Serializable, non-extendable holder for a camera stream's app type, resolution, quality and
 * timestamp, set through the full constructor or the setters. No value is checked or converted.
 */
package lib.zte.homecare.entity.DevData.Camera;

import java.io.Serializable;

/**
 * android 中自申明不可继承的类
 */
public final class StreamSetting implements Serializable {

	private int apptype;
	private int resolution;
	private int quality;
	private long ts;

	/**
	 * All fields stay 0 when this constructor is used.
	 */
	public StreamSetting() {
	}

	public StreamSetting(int apptype, int resolution, int quality, long ts) {
		this.apptype = apptype;
		this.resolution = resolution;
		this.quality = quality;
		this.ts = ts;
	}

	public int getApptype() {
		return apptype;
	}


	public int getQuality() {
		return quality;
	}


	public int getResolution() {
		return resolution;
	}


	public long getTs() {
		return ts;
	}

	public void setApptype(int apptype) {
		this.apptype = apptype;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

}
