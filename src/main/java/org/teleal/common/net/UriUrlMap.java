/*
 * A URI-to-URL HashMap that keeps its UriUrlPairs and starts with the static mappedUri entry.
 */
package org.teleal.common.net;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;

class UriUrlMap extends HashMap<URI, URL> {

    final UriUrlPairs pairs;

    public UriUrlMap(UriUrlPairs pairs) {
        this.pairs = pairs;
        put(UriUrlPairs.mappedUri, UriUrlPairs.mappedUrl);
    }
}
