/*
 * Access key and URL for reaching a router; only the access key can be changed here.
 */
package lib.zte.homecare.entity.DevData.Router;

public class RouterConnector {
    private String acckey;
    private String url;
    public String getAcckey() { return acckey; }
    public String getUrl() { return url; }
    public void setAcckey(String acckey) { this.acckey = acckey; }
}
