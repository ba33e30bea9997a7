/*
 * Holds one blocked URL and whether its row is checked.
 */
package com.talletia.linkpro.ui.detail;

public class BlackUrlBean {
    public Boolean isChecked = false;
    public String mUrl;

    public BlackUrlBean() {
    }
}
