/*
 * Builds an AlertDialog whose whole body is one inflated custom layout rather than the platform's
 * own title, message and button areas. The Builder setters only store text, a custom view and
 * click listeners. create() inflates the layout, copies in the title, shows or hides each button
 * by whether its label is empty, and puts either the message or the custom view into the content
 * area. The layout is handed over with setView, so create() must run before show(). A button click
 * calls the stored listener with the dialog and the matching DialogInterface constant, then
 * dismisses the dialog.
 */
package com.talletia.linkpro.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.linkpro.R;

/**
 * The constructors pass straight through to AlertDialog; the look comes from the layout that
 * Builder.create() attaches.
 */
public class CompatAlertDialog extends AlertDialog {
    private static final String TAG = "CompatAlertDialog";

    public CompatAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    public CompatAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CompatAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds everything in plain fields until create(). Calling a setter again overwrites the
     * earlier value, and the String and resource-id overloads of each setter write the same field.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private View mContentView;

        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private View mView;
        private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setContentView(View view) {
            this.mContentView = view;
            return this;
        }

        public Builder setCancelable(boolean b) {
            return this;
        }

        /**
         * Only the text of the given TextView is kept, so its styling is dropped. The view itself
         * is never added to the dialog.
         */
        public Builder setCustomTitle(TextView customTitleTextView) {
            this.mTitle = customTitleTextView.getText().toString();
            return this;
        }

        public Builder setMessage(String msg) {
            mMessage = msg;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            // getText returns a CharSequence, which is cast to String here so the resource form
            // ends up in the same field as the String overload.
            mNegativeButtonText = (String) mContext.getText(negativeButtonText);
            negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            mPositiveButtonText = (String) mContext.getText(positiveButtonText);
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setTitle(int title) {
            mTitle = (String) mContext.getText(title);
            return this;
        }

        public Builder setView(View view) {
            this.mView = view;
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = (String) mContext.getText(message);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            mNegativeButtonText = negativeButtonText;
            negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            mPositiveButtonText = positiveButtonText;
            positiveButtonClickListener = listener;
            return this;
        }

        public CompatAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CompatAlertDialog dialog = new CompatAlertDialog(mContext);
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
            ((TextView) layout.findViewById(R.id.title)).setText(mTitle);
            // A null or empty label hides the button entirely, so a dialog with no positive text
            // has no OK button even if a listener was set.
            if (!TextUtils.isEmpty(mPositiveButtonText)) {
                ((Button) layout.findViewById(R.id.ok_button)).setText(mPositiveButtonText);
                ((Button) layout.findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read when the button is clicked, not when create()
                        // ran. A later setPositiveButton call on this Builder therefore changes
                        // which listener runs, but not the label.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        // Dismiss runs after the listener whether or not one was set, so the
                        // listener cannot keep the dialog open.
                        dialog.dismiss();
                    }
                });
            } else {
                layout.findViewById(R.id.ok_button).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mNegativeButtonText)) {
                ((Button) layout.findViewById(R.id.cancel_button)).setText(mNegativeButtonText);
                ((Button) layout.findViewById(R.id.cancel_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // Without a negative button the center_view is hidden as well.
                layout.findViewById(R.id.cancel_button).setVisibility(View.GONE);
                layout.findViewById(R.id.center_view).setVisibility(View.GONE);
            }
            // A message, even an empty one, wins over a custom view; mView is used only when
            // mMessage is null.
            if (mMessage != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(mMessage);
            } else if (mView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(mView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // setView before show() makes the inflated layout the dialog's content.
            dialog.setView(layout);
            return dialog;
        }
    }
}
