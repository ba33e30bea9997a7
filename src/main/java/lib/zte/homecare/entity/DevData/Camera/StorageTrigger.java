/*
 * Serializable, non-extendable schedule entry with a number, enabled flag, day-part and weekday
 * strings and a format code. It implements raw Comparable so trigger lists can be sorted by
 * number.
 */
package lib.zte.homecare.entity.DevData.Camera;

import java.io.Serializable;

/**
 * android 中自申明不可继承的类
 */
public final class StorageTrigger implements Serializable, Comparable {

	private boolean enabled;

	private int no;
	private String daypart;
	private String weekdays;
	/**
	 * Format starts at 1 when the no-argument constructor is used.
	 */
	private int format = 1;

	public StorageTrigger() {
	}

	public StorageTrigger(int no, boolean enabled, String daypart, String weekdays, int format) {
		this.no = no;
		this.enabled = enabled;
		this.daypart = daypart;
		this.weekdays = weekdays;
		this.format = format;
	}

	@Override
	public int compareTo(Object o) {

		if (!(o instanceof StorageTrigger)) {
			throw new ClassCastException();
		}

		return (no - (((StorageTrigger) o).getNo()));
	}

	public String getDaypart() {
		return daypart;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public int getFormat() {
		return format;
	}

	public int getNo() {
		return no;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public void setDaypart(String daypart) {
		this.daypart = daypart;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}
}
