/*
 * Plain mutable holder whose fields all start null; the web login is kept as plain text.
 */
package lib.zte.router.entity;

/** The app user's login to a router: session, name, and the router's web login. */
public class UserInfo {
    private String name;
    /**
     * Written through setSessionId but without a getter in this class, so it cannot be read back
     * through UserInfo.
     */
    private String sessionId;
    private String webName;
    private String webPassword;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebPassword() {
        return webPassword;
    }

    public void setWebPassword(String webPassword) {
        this.webPassword = webPassword;
    }
}
