/*
 * Read-only options and playcmd strings, null until something fills them.
 */
package lib.zte.homecare.entity;

public class RtspCapability {
    private String options;
    private String playcmd;
    public String getOptions() { return options; }
    public String getPlaycmd() { return playcmd; }
}
