/*
 * Read-only holder for a camera model's features, firmware version list, type and id.
 */
package lib.zte.homecare.entity;

import java.io.Serializable;

public class CameraModel implements Serializable {
	CameraFeatures features;
	String[] fwversions;
	String type;
	String _id;
	
	/**
	 * Never returns null: when features is unset, a new instance is created and stored, and later
	 * calls return that same instance.
	 */
	public CameraFeatures getFeatures() {
		if (features == null) {
			features = new CameraFeatures();
		}
		return features;
	}
	
	public String[] getFwversions() {
		return fwversions;
	}
	
	public String getType() {
		return this.type;
	}
	
	public String get_id(){
		return this._id;
	}
	
}
