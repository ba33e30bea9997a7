/*
 * Read-only pair of a token and a URL, both null until filled.
 */
package lib.zte.homecare.entity;

public class RscuploadToken {
    private String token;
    private String url;
    public String getToken() { return token; }
    public String getUrl() { return url; }
}
