/*
 * Holds two link strings, originUrl and shortUrl, each set and read through plain accessors that
 * do no checking.
 */
package lib.zte.homecare.entity.sechost;

public class ShareUrl {
    private String originUrl;
    private String shortUrl;
    public String getOriginUrl() { return originUrl; }
    public String getShortUrl() { return shortUrl; }
    public void setOriginUrl(String originUrl) { this.originUrl = originUrl; }
    public void setShortUrl(String shortUrl) { this.shortUrl = shortUrl; }
}
