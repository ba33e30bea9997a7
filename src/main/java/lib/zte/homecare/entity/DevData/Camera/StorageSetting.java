/*
 * Serializable, non-extendable record of a camera's storage configuration: type, mode, enabled
 * flag, quality, a single trigger code, path, timestamp and a list of StorageTrigger entries.
 * Values are stored and returned unchanged, with no validation.
 */
package lib.zte.homecare.entity.DevData.Camera;

import java.io.Serializable;
import java.util.List;

/**
 * android 中自申明不可继承的类
 */
public final class StorageSetting implements Serializable {

	private String type;
	/**
	 * Mode starts at 1 for the no-argument constructor; the three-argument constructor replaces
	 * it.
	 */
	private int mode = 1;
	private boolean enabled;
	private int quality;
	/**
	 * This single int code is independent of the triggers list; setting one never changes the
	 * other.
	 */
	private int trigger;
	private String path;

	private long ts;

	// 触发器
	private List<StorageTrigger> triggers;

	public StorageSetting() {
	}

	/**
	 * Only mode, triggers and ts are set here: type and path stay null, quality and trigger stay
	 * 0, enabled stays false, and the list is kept by reference.
	 */
	public StorageSetting(int mode, List<StorageTrigger> triggers, long ts) {
		this.mode = mode;
		this.triggers = triggers;
		this.ts = ts;
	}

	public int getMode() {
		return mode;
	}

	public String getPath() {
		return path;
	}

	public int getQuality() {
		return quality;
	}

	public int getTrigger() {
		return trigger;
	}

	public List<StorageTrigger> getTriggers() {
		return triggers;
	}

	public long getTs() {
		return ts;
	}

	public String getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setTrigger(int trigger) {
		this.trigger = trigger;
	}

	public void setTriggers(List<StorageTrigger> triggers) {
		this.triggers = triggers;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setType(String type) {
		this.type = type;
	}

}
