/*
 * Read-only stream access reply: request server and request type, session key, token, and a nested
 * object carrying the local stream URL, which is null when absent.
 */
package lib.zte.homecare.entity.DevData.Camera;

public class CameraToken {
    private String reqserver;
    private int reqtype;
    private String sessionkey;
    private lib.zte.homecare.entity.DevData.Camera.CameraTokenStream streamUrl;
    private String token;
    public String getReqserver() { return reqserver; }
    public int getReqtype() { return reqtype; }
    public String getSessionkey() { return sessionkey; }
    public lib.zte.homecare.entity.DevData.Camera.CameraTokenStream getStreamUrl() { return streamUrl; }
    public String getToken() { return token; }
}
