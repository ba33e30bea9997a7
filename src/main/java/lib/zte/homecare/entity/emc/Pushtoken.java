package lib.zte.homecare.entity.emc;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or renaming
 * fields breaks reading previously serialized objects.
 */
public final class Pushtoken implements Serializable {
    private String osname;
    private String token;

    /**
     * Leaves osname and token null until set.
     */
    public Pushtoken() {
        super();
    }

    /**
     * @return the osname
     */
    public String getOsname() {
        return osname;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param osname the osname to set
     */
    public void setOsname(String osname) {
        this.osname = osname;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param osname
     * @param token
     */
    public Pushtoken(String osname, String token) {
        super();
        this.osname = osname;
        this.token = token;
    }
}
