/*
 * Wraps a context and passes it to a new Runtime on each runtime() call; it keeps nothing else and
 * checks nothing.
 */
package cn.com.talletia.android.ztepermission.library.option;

import android.content.Context;

import cn.com.talletia.android.ztepermission.library.runtime.Runtime;

/** The request options for one context. */
public class Option {
    private final Context context;

    public Option(Context context) {
        this.context = context;
    }

    public Runtime runtime() {
        return new Runtime(context);
    }
}
