/*
 * Read-only bundle of what an object storage transfer needs: access key id and secret, a security
 * token, endpoint, bucket name, object key and a download URL, each a string that is null when
 * unset.
 */
package lib.zte.homecare.entity;

public class CloudOSSToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String downloadUrl;
    private String endpoint;
    private String key;
    private String securityToken;
    public String getAccessKeyId() { return accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public String getBucketName() { return bucketName; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getEndpoint() { return endpoint; }
    public String getKey() { return key; }
    public String getSecurityToken() { return securityToken; }
}
