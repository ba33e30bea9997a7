/*
 * Toggles an EditText between hidden and visible password input when its eye icon is tapped,
 * swapping the icon to match. The widgets come either directly or from an activity's layout by
 * fixed ids.
 */
package com.talletia.smarthome.login.ui;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talletia.smarthome.R;

public class PwdEditItem {
    public ImageView imgEdit;
    public EditText pwdEdit;

    public String getText() {
        return pwdEdit.getText().toString();
    }

    public boolean isPwdVisible = false;

    public PwdEditItem(ImageView imgView, EditText pwd) {
        imgEdit = imgView;
        pwdEdit = pwd;
        imgEdit.setOnClickListener(new MyClickListener());
    }

    /**
     * Needs the activity's content view to hold these ids already, or findViewById returns null
     * and setOnClickListener throws.
     */
    public PwdEditItem(Activity activity) {
        imgEdit = activity.findViewById(R.id.pwdinput_img_eye);
        imgEdit.setOnClickListener(new MyClickListener());
        pwdEdit = activity.findViewById(R.id.pwdinput_edit_pwd);
    }

    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            isPwdVisible = !isPwdVisible;
            // The caret offset is saved before setInputType and restored after it, so the caret
            // stays where it was.
            int pos = pwdEdit.getSelectionStart();
            imgEdit.setImageResource(isPwdVisible ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
            pwdEdit.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            pwdEdit.setSelection(pos);
        }
    }
}
