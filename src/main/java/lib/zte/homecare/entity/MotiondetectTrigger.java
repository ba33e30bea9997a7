/*
 * Holds one motion detection schedule entry, made up of a number, an enabled flag, daypart,
 * weekdays and mode. Entries are ordered by number, so sorting a list of them puts them in
 * ascending order of no.
 */
package lib.zte.homecare.entity;

import java.io.Serializable;

public final class MotiondetectTrigger implements Serializable, Comparable {
  private boolean enabled;
  private String mode;
  private int no;
  private String daypart;
  private String weekdays;
  public MotiondetectTrigger() {
  }

  public MotiondetectTrigger(int no, boolean enabled, String daypart, String weekdays, String mode) {
    this.no = no;
    this.enabled = enabled;
    this.daypart = daypart;
    this.weekdays = weekdays;
    this.mode = mode;
  }

  /**
   * Returns this.no minus the other entry's no: with 2 and 5 it gives -3, so 2 sorts first, and
   * equal numbers give 0. Any argument that is not a MotiondetectTrigger throws
   * ClassCastException.
   */
  public int compareTo(Object o) {
    if (!(o instanceof MotiondetectTrigger)) {
      throw new ClassCastException();
    }

    return (this.no - (((MotiondetectTrigger)o)).getNo());
  }

  public String getDaypart() {
    return this.daypart;
  }

  public boolean getEnabled() {
    return this.enabled;
  }

  public String getMode() {
    return this.mode;
  }

  public int getNo() {
    return this.no;
  }

  public String getWeekdays() {
    return this.weekdays;
  }

  public void setDaypart(String daypart) {
    this.daypart = daypart;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public void setNo(int no) {
    this.no = no;
  }

  public void setWeekdays(String weekdays) {
    this.weekdays = weekdays;
  }
}
