package com.talletia.mifavor.widget;

import android.content.Context;

/** The mifavor alert dialog (the dialogs of the mifavor widgets build on it), in the theme it is given. */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
