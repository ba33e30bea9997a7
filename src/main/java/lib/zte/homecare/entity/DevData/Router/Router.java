package lib.zte.homecare.entity.DevData.Router;

public class Router {
    private lib.zte.homecare.entity.DevData.Router.RouterConnector connector;
    private String fwversion;
    private String hostname;
    private Boolean newRouter;
    private String odm;
    private String oid;
    private RouterCapAbility routerCapAbility;
    private int status;
    private String topic;
    private String type;
    public lib.zte.homecare.entity.DevData.Router.RouterConnector getConnector() { return connector; }
    public String getFwversion() { return fwversion; }
    public String getHostname() { return hostname; }
    public Boolean getNewRouter() { return newRouter; }
    public String getOid() { return oid; }
    public RouterCapAbility getRouterCapAbility() { return routerCapAbility; }
    public int getStatus() { return status; }
    public String getTopic() { return topic; }
    public String getType() { return type; }
    public void setConnector(lib.zte.homecare.entity.DevData.Router.RouterConnector arg0) { this.connector = arg0; }
    public void setFwversion(String arg0) { this.fwversion = arg0; }
    public void setHostname(String arg0) { this.hostname = arg0; }
    public void setNewRouter(Boolean arg0) { this.newRouter = arg0; }
        public void setOdm(String arg0) { this.odm = arg0; }
    public void setOid(String arg0) { this.oid = arg0; }
    public void setRouterCapAbility(RouterCapAbility arg0) { this.routerCapAbility = arg0; }
    public void setType(String arg0) { this.type = arg0; }
}
