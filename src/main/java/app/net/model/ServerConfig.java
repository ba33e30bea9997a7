/*
 * A mutable record of one speed-test server's settings, separate from app.net.server.ServerConfig,
 * which a running test uses. The constructor copies its fifteen arguments into public fields with
 * no checks, and any field can be reassigned afterwards.
 */
package app.net.model;

/** A speed-test server as the settings keep it (AppPrefs' pref_server_* keys). */
public class ServerConfig {
    public String cityId;
    public String geoId;
    public String hostId;
    public String hostIp;
    public String hostName;
    public String location;
    public String oper;
    public String pname;
    public String port;
    /**
     * Type is the only int here; port and valid stay text, so parsing is left to the reader.
     */
    public int type;
    public String user;
    public String passwd;
    public String downloadFile;
    public String uploadPath;
    public String valid;

    /**
     * Nine Strings come before type and five after it, so swapping two neighbours of the same kind
     * still compiles.
     */
    public ServerConfig(String cityId, String geoId, String hostId, String hostIp, String hostName, String location,
                        String oper, String pname, String port, int type, String user, String passwd,
                        String downloadFile, String uploadPath, String valid) {
        this.cityId = cityId;
        this.geoId = geoId;
        this.hostId = hostId;
        this.hostIp = hostIp;
        this.hostName = hostName;
        this.location = location;
        this.oper = oper;
        this.pname = pname;
        this.port = port;
        this.type = type;
        this.user = user;
        this.passwd = passwd;
        this.downloadFile = downloadFile;
        this.uploadPath = uploadPath;
        this.valid = valid;
    }
}
