package org.teleal.common.net;

import java.net.URI;
import java.net.URL;

/** The URI and URL pair that every UriUrlMap starts with; none until one is set. */
class UriUrlPairs {
    static URI mappedUri;
    static URL mappedUrl;
}
