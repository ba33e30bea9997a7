/*
 * Builds the HTTP header map for cloud requests from an authorization value and a language, and
 * always adds a JSON content type.
 */
package lib.zte.homecare.entity.cloud;

import java.util.HashMap;
import java.util.Map;

public class CloudHeader {


    public static final String Authorization = "Authorization";
    public static final String Content_Type = "Content-Type";
    public static final String Accept_Language = "Accept-Language";

    private String authorization;
    private String language;//Accept-Language

    private Map<String, String> map;

    public CloudHeader(String authorization, String language) {
        this.authorization = authorization;
        this.language = language;
        map = new HashMap<>();
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getLanguage() {
        return language;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Writes into the same map and returns it on each call, so each call overwrites the map handed
     * out earlier. Extra keys a caller puts into that map stay for later calls. Setter changes
     * appear only after the next call.
     */
    public Map<String, String> toMap() {

        map.put(Content_Type, "application/json");
        map.put(Authorization, authorization);
        map.put(Accept_Language, language);

        return map;
    }
}
