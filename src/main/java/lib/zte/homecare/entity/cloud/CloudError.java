/*
 * Mutable pair of an integer code and a message; the code is 0 and the message null until set.
 */
package lib.zte.homecare.entity.cloud;

public class CloudError {
    private int code;
    private String msg;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public void setCode(int code) { this.code = code; }
    public void setMsg(String msg) { this.msg = msg; }
}
