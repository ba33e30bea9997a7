/*
 * Callback for an EditTextDialog's two actions. Confirm receives the dialog, view and entered
 * text; cancel receives only the view and text.
 */
package cn.com.talletia.zui.widgets.dialog;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface IEditTextDialogClickListener {
    void onConfirmClick(@Nullable EditTextDialog dialog, @Nullable View view, @Nullable String editText);

    void onCancelClick(@Nullable View view, @Nullable String editText);
}
