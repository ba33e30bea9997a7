package com.talletia.linkpro.ui;

import android.app.Dialog;

public interface DialogCreatable {
    /**
     * BaseFragment returns null for ids it does not map.
     */
    Dialog createDialog(int id);
}
