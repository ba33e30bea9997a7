/*
 * Holds a semicolon-separated URL string and turns it into a list on request.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlackUrlBean {
    //	url列表 分好隔开的url列表
    private String black_white_url;

    public String getBlack_white_url() {
        return black_white_url;
    }

    public List<String> getUrlList() {
        if (black_white_url == null) {
            return new ArrayList<>();
        }
        // Trims one trailing semicolon from the stored field itself, so later getBlack_white_url
        // calls return the trimmed text. For example, "a.com;b.com;" becomes [a.com, b.com].
        if (black_white_url.endsWith(";")) {
            black_white_url = black_white_url.substring(0, black_white_url.length() - 1);
        }
        // Arrays.asList returns a fixed-size list backed by the split array, so add or remove on
        // it throws.
        return Arrays.asList(black_white_url.split(";"));
    }

    public void setBlack_white_url(String black_white_url) {
        this.black_white_url = black_white_url;
    }
}
