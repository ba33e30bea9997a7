package lib.zte.homecare.entity.cloud;

public class CloudError {
    private int code;
    private String msg;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public void setCode(int arg0) { this.code = arg0; }
    public void setMsg(String arg0) { this.msg = arg0; }
}
