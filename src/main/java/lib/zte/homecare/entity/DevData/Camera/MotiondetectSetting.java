/*
 * Serializable, non-extendable holder for a camera's motion detection settings: an enabled flag, a
 * sensitivity value, a timestamp and a list of triggers. It only stores and returns values, with
 * no range or null checks.
 */
package lib.zte.homecare.entity.DevData.Camera;

import java.io.Serializable;
import java.util.List;

import lib.zte.homecare.entity.MotiondetectTrigger;

/**
 * android 中自申明不可继承的类
 */
final
public class MotiondetectSetting implements Serializable {

	private boolean enabled;
	private int susceptiveness;
	private long ts;

	// 触发器
	private List<MotiondetectTrigger> triggers;

	public MotiondetectSetting() {
	}

	/**
	 * Leaves enabled at false, so callers need setEnabled separately; the trigger list is kept by
	 * reference, not copied.
	 */
	public MotiondetectSetting(int susceptiveness, long ts, List<MotiondetectTrigger> triggers) {
		this.susceptiveness = susceptiveness;
		this.ts = ts;
		this.triggers = triggers;
	}

	public int getSusceptiveness() {
		return susceptiveness;
	}

	public List<MotiondetectTrigger> getTriggers() {
		return triggers;
	}

	public long getTs() {
		return ts;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSusceptiveness(int susceptiveness) {
		this.susceptiveness = susceptiveness;
	}

	public void setTriggers(List<MotiondetectTrigger> triggers) {
		this.triggers = triggers;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}


}
