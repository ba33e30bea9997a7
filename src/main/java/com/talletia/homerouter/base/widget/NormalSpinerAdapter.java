/*
 * Fixes the spinner adapter to String entries and adds nothing else.
 */
package com.talletia.homerouter.base.widget;

import android.content.Context;

/**
 * @Description spinner普通的适配器
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

}
