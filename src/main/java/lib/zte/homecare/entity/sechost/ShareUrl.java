package lib.zte.homecare.entity.sechost;

public class ShareUrl {
    private String originUrl;
    private String shortUrl;
    public String getOriginUrl() { return originUrl; }
    public String getShortUrl() { return shortUrl; }
    public void setOriginUrl(String arg0) { this.originUrl = arg0; }
    public void setShortUrl(String arg0) { this.shortUrl = arg0; }
}
