/*
 * Presents a text-entry dialog for a name, checks the text on every edit and on confirm, and hands
 * an accepted value to an OnListener. On OK the optional TipDialog is shown and the text is kept
 * in the password field. The dialog then closes and its controls are hidden and disabled before
 * onSet is called. Because of that, init or init(name) must run before the dialog is shown again,
 * to re-enable the buttons and restore the input. Cancel closes both dialogs and clears the stored
 * value.
 */
package com.talletia.homegatewayrouter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.util.ZUtil;

public class EditNameDialog {

    public final OnListener listener;
    public Button cancelButton;
    public Button okButton;
    public EditText passwordInput;
    public TextView errorText;
    public Dialog dialog;
    public String password;
    public Context context;

    public EditNameDialog(Context context, OnListener listener) {
        this(context, listener, null);
    }

    /**
     * dia is an optional TipDialog that is shown after a valid confirm and dismissed on cancel; it
     * may be null.
     */
    public EditNameDialog(Context context, OnListener listener, final TipDialog dia) {
        dialog = new Dialog(context, R.style.accessdevice_dialog);
        this.listener = listener;

        View view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_name_edit, null);
        passwordInput = view.findViewById(com.talletia.homegatewayrouter.R.id.pwd);
        errorText = view.findViewById(com.talletia.homegatewayrouter.R.id.error_text);

        dialog.addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        this.context = context;

        // These lookups go through the dialog, so they only work after addContentView above has
        // attached the layout.
        cancelButton = dialog.findViewById(com.talletia.homegatewayrouter.R.id.cancel);
        okButton = dialog.findViewById(com.talletia.homegatewayrouter.R.id.ok);

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validating after each change shows or hides the error text as the user types.
                checkInput(EditNameDialog.this);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkInput(EditNameDialog.this)) {
                    return;
                }
                // The tip dialog opens before the listener runs, so it is visible during whatever
                // work onSet starts.
                if (dia != null) {
                    dia.show();
                }
                // The value is read before the input is hidden, and getPassword returns it
                // afterwards.
                password = passwordInput.getText().toString();
                dialog.dismiss();
                errorText.setVisibility(View.GONE);
                passwordInput.setVisibility(View.GONE);
                // Disabling both buttons stops a second confirm or cancel until init is called.
                cancelButton.setEnabled(false);
                okButton.setEnabled(false);
                if (EditNameDialog.this.listener != null) {
                    EditNameDialog.this.listener.onSet(password);
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                dismiss();
                // Cleared so that getPassword returns null after a cancel.
                password = null;
            }
        });

    }

    /**
     * A static helper used by the listeners; it simply runs validateInput on the given instance.
     */
    public static boolean checkInput(EditNameDialog dd) {
        return dd.validateInput();
    }

    public final boolean validateInput() {
        String password = passwordInput.getText().toString();

        // The byte length from ZUtil is checked first, so text over 32 bytes reports the too-long
        // message; exactly 32 bytes passes this check.
        if (ZUtil.getLengthStringToByte(password) > 32) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.listview_access_device_rename_exceeded);
            return false;
        }

        // Empty text is rejected second; whitespace-only text is not empty for TextUtils and
        // passes.
        if (TextUtils.isEmpty(password)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.cannot_empty);
            return false;
        }
        errorText.setVisibility(View.GONE);
        return true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Resets for a fresh entry: buttons enabled, input visible and blank, error hidden.
     */
    public void init() {
        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        this.password = null;
        passwordInput.setText("");
        passwordInput.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    /**
     * Prefills an existing name; name must not be null because its length places the cursor at the
     * end, e.g. a 5-character name puts the cursor at index 5.
     */
    public void init(String name) {
        cancelButton.setEnabled(true);
        okButton.setEnabled(true);
        this.password = name;
        passwordInput.setText(name);
        passwordInput.setSelection(name.length());
        passwordInput.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface OnListener {
        void onSet(String password);
    }

}
