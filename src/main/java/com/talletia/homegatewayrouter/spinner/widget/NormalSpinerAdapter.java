/*
 * Fixes the shared spinner adapter to String items and adds nothing beyond the base constructor.
 */
package com.talletia.homegatewayrouter.spinner.widget;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
