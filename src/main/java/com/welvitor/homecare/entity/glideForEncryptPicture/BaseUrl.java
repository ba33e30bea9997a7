package com.welvitor.homecare.entity.glideForEncryptPicture;

/**
 * Glide model for an image URL whose query (a signature or token) changes from load to load: it is fetched by
 * its full URL but cached under the URL without its query.
 */
public class BaseUrl {

    private final String fullUrl;

    public BaseUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    /** The URL before its "?"; the whole URL when it has no query. */
    public String getBaseUrl() {
        int query = fullUrl == null ? -1 : fullUrl.indexOf('?');
        return query < 0 ? fullUrl : fullUrl.substring(0, query);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BaseUrl && String.valueOf(getBaseUrl()).equals(((BaseUrl) obj).getBaseUrl());
    }

    @Override
    public int hashCode() {
        return String.valueOf(getBaseUrl()).hashCode();
    }
}
