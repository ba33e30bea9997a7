/*
 * Read-only port and relayserver strings; the port is kept as text, not as a number.
 */
package lib.zte.homecare.entity;

public class RsyncLocalStroeRelay {
    private String port;
    private String relayserver;
    public String getPort() { return port; }
    public String getRelayserver() { return relayserver; }
}
