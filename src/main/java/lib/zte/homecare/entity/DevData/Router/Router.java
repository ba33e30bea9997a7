/*
 * A router device: connector, firmware version, host name, oid, type, capabilities, status, topic,
 * odm and a boxed newRouter value. Most fields have both accessors, but odm has only a setter,
 * while status and topic have only getters.
 */
package lib.zte.homecare.entity.DevData.Router;

public class Router {
    private lib.zte.homecare.entity.DevData.Router.RouterConnector connector;
    private String fwversion;
    private String hostname;
    /**
     * Boxed Boolean, so it is null when unset, and unboxing that null in a condition throws
     * NullPointerException.
     */
    private Boolean newRouter;
    private String odm;
    private String oid;
    private RouterCapAbility routerCapAbility;
    /**
     * status and topic have no setters, so they keep the values the object was built with; status
     * reads 0 when unset.
     */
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
    public void setConnector(lib.zte.homecare.entity.DevData.Router.RouterConnector connector) { this.connector = connector; }
    public void setFwversion(String fwversion) { this.fwversion = fwversion; }
    public void setHostname(String hostname) { this.hostname = hostname; }
    public void setNewRouter(Boolean newRouter) { this.newRouter = newRouter; }
        public void setOdm(String odm) { this.odm = odm; }
    public void setOid(String oid) { this.oid = oid; }
    public void setRouterCapAbility(RouterCapAbility routerCapAbility) { this.routerCapAbility = routerCapAbility; }
    public void setType(String type) { this.type = type; }
}
