package com.welvitor.homecare.entity.glideForEncryptPicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PictureCacheKeyTest {

    /** A signed image URL is cached under the URL without its query, so an encrypted picture of it matches. */
    @Test
    public void signedUrlsShareTheirCacheEntry() {
        BaseUrl first = new BaseUrl("https://127.0.0.1/p/1.jpg?sign=a");
        BaseUrl second = new BaseUrl("https://127.0.0.1/p/1.jpg?sign=b");
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals("https://127.0.0.1/p/1.jpg?sign=b", second.getFullUrl());
        assertTrue(new Picture("https://127.0.0.1/p/1.jpg", 1, new byte[16]).equals(first));
        assertFalse(new Picture("https://127.0.0.1/p/2.jpg", 1, new byte[16]).equals(first));
    }
}
