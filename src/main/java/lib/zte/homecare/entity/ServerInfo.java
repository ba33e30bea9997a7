/*
 * Holds one string per service address and only hands the values back: every private field has a
 * getter and nothing else. No constructor or setter assigns the private fields, so their values
 * come from reflective filling, such as a Gson parse of a reply, or they stay null. A
 * field-name-based mapper matches reply keys to these names exactly, mixed case and underscores
 * included, so renaming a field changes which key fills it.
 */
package lib.zte.homecare.entity;

/** The addresses of the cloud's services, as the server-info reply gives them. */
public class ServerInfo {
    /**
     * Unlike every other field here, this one is public and has no getter, so callers read and
     * write it directly; it is the only value in the class a caller can change.
     */
    public String thirdCloudRedirectUrl;
    private String adstaturl;
    private String app_act;
    private String appnorthurl;
    private String baseDeviceImageUrl;
    private String cloudstoragehelpurl;
    private String cloudstorageurl;
    private String commonResourceBasePath;
    private String disUrl;
    private String emcurl;
    private String emcurlSCP2;
    private String h5LocalUrl;
    private String hcmurl;
    private String homehostURL;
    /**
     * The field name starts with a lower-case i, while its getter is getIFTTTURL; a reply key
     * fills this field only if it matches the field name exactly.
     */
    private String iFTTTURL;
    private String m3u8url;
    private String notice_all;
    private String productimageBasePath;
    private String remotediagnosis_privacy;
    private String router_device_image;
    private String vshareurl;

    public String getAdstaturl() {
        return adstaturl;
    }

    public String getApp_act() {
        return app_act;
    }

    public String getAppnorthurl() {
        return appnorthurl;
    }

    public String getBaseDeviceImageUrl() {
        return baseDeviceImageUrl;
    }

    public String getCloudstoragehelpurl() {
        return cloudstoragehelpurl;
    }

    public String getCloudstorageurl() {
        return cloudstorageurl;
    }

    public String getCommonResourceBasePath() {
        return commonResourceBasePath;
    }

    public String getDisUrl() {
        return disUrl;
    }

    public String getEmcurl() {
        return emcurl;
    }

    public String getEmcurlSCP2() {
        return emcurlSCP2;
    }

    public String getH5LocalUrl() {
        return h5LocalUrl;
    }

    public String getHcmurl() {
        return hcmurl;
    }

    public String getHomehostURL() {
        return homehostURL;
    }

    public String getIFTTTURL() {
        return iFTTTURL;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public String getNotice_all() {
        return notice_all;
    }

    public String getProductimageBasePath() {
        return productimageBasePath;
    }

    public String getRemotediagnosis_privacy() {
        return remotediagnosis_privacy;
    }

    public String getRouter_device_image() {
        return router_device_image;
    }

    public String getVshareurl() {
        return vshareurl;
    }
}
