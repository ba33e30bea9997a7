/*
 * Builds a themed, title-less dialog like AlertDialog, but with up to three buttons (positive,
 * negative, neutral) and without bold text, custom list adapters or tablet styling. The Builder
 * setters only record values in public fields. create() inflates my_alert_2, fills in the title,
 * the message or custom content view, the buttons and an optional plain text list, and returns the
 * dialog without showing it. Button taps call the stored listener with the dialog and
 * BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, list taps call the item listener with the
 * position, and no code here dismisses the dialog.
 */
package com.talletia.slui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class AlertDialog2 extends AppCompatDialog {

    private static final String TAG = "Builder";

    public AlertDialog2(Context context) {
        this(context, 0);
    }

    public AlertDialog2(Context context, int theme) {
        super(context, theme);
        // This must run before setContentView, which create() calls only after constructing the
        // dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * Builder class for creating an AlertDialog.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        /**
         * Receives list taps with the item position as the which value.
         */
        public DialogInterface.OnClickListener mOnClickListener;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public CharSequence items[];
        public View contentView;

        /**
         * 设置消息内容居中，待消息文字为单行时，文字居中显示
         */
        public int messageGravity = -100;
        /**
         * Set only by create() and only when a message exists; the -100 in messageGravity just
         * marks that no center request was made.
         */
        public TextView messageView;

        /**
         * Looked up by create(), so these are null until it runs and afterwards refer to the
         * latest dialog's views.
         */
        public LinearLayout contentLayout;
        public ListView listView;
        public View divider;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 提供设置内容
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Set a list of items to be displayed in the dialog as the content, you will be notified of the selected item via the supplied listener.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener mOnClickListener) {
            this.items = items;
            this.mOnClickListener = mOnClickListener;
            return this;
        }

        /**
         * Set the Dialog message from String .
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 消息内容居中展示
         */
        public void setMessageCenter() {
            // Not chainable. Before create() the request is only recorded, and after create() the
            // shown message is updated immediately.
            messageGravity = Gravity.CENTER;

            if (messageView != null) {
                messageView.setGravity(Gravity.CENTER);
            }
        }

        /**
         * Set the Dialog message from resource .
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the neutral button resource and it's listener
         */
        public Builder setNeutralButton(int neutralText, DialogInterface.OnClickListener listener) {
            this.neutralText = (String) context.getText(neutralText);
            this.neutralListener = listener;
            return this;
        }

        /**
         * Set the neutral button text and it's listener
         */
        public Builder setNeutralButton(String neutralText, DialogInterface.OnClickListener listener) {
            this.neutralText = neutralText;
            this.neutralListener = listener;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the Dialog title from String .
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog title from resource .
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * @return return A Dialog
         */
        public AlertDialog2 create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AlertDialog2 dialog = new AlertDialog2(context, R.style.ZTEDialogTheme);
            // The layout must contain alert_title, alert_message, ok_action, cancel_action,
            // neutral_action, buttonPanel, content and android.R.id.list, because each is looked
            // up by id below.
            View layout = inflater.inflate(R.layout.my_alert_2, null);
            listView = layout.findViewById(android.R.id.list);
            contentLayout = layout.findViewById(R.id.content);

            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            CommonUiUtils.initDialogWindow(window);
            //设置背景色
            window.setDimAmount(0.3f);

            //Viewassignment
            if (title != null) {
                ((TextView) layout.findViewById(R.id.alert_title)).setText(title);
            } else {
                ((TextView) layout.findViewById(R.id.alert_title)).setVisibility(View.GONE);
            }
            // Each button is hidden when its text is null. Text without a listener leaves a
            // visible button that does nothing when tapped.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.ok_action)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.ok_action)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.ok_action).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.cancel_action)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.cancel_action)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.cancel_action).setVisibility(View.GONE);
            }
            if (neutralText != null) {
                ((Button) layout.findViewById(R.id.neutral_action)).setText(neutralText);
                if (neutralListener != null) {
                    ((Button) layout.findViewById(R.id.neutral_action)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The neutral button reports BUTTON_NEUTRAL to its listener.
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.neutral_action).setVisibility(View.GONE);
            }

            // The panel is hidden only when all three texts are null, and no divider visibility is
            // managed in this dialog.
            if (negativeText == null && positiveText == null && neutralText == null) {
                layout.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
            }

            // The content area starts hidden and is shown only for a custom view when no message
            // is set.
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }

            // The message wins: a content view set together with a message is never added. A
            // single-line message is not auto-centered here; only an explicit setMessageCenter()
            // request centers it.
            if (message != null) {
                this.messageView = layout.findViewById(R.id.alert_message);
                messageView.setText(message);

                messageView.setVisibility(View.VISIBLE);
                if (messageGravity == Gravity.CENTER) {
                    messageView.setGravity(Gravity.CENTER);
                }
            } else if (contentView != null) {
                // Earlier children are cleared, and the view is added at full width with wrapped
                // height.
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.removeAllViews();
                contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // add a list
            if (items != null) {
                // The list is shown alongside the message or content and always uses a plain
                // ArrayAdapter built from items.
                listView.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(context, R.layout.my_dialog_list_item, items);

                listView.setAdapter(arrayAdapter);
                if (mOnClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            // The position is the 0-based index into items.
                            mOnClickListener.onClick(dialog, position);
                        }
                    });
                }
            }
            dialog.setContentView(layout);
            // The dialog is returned unshown, so callers must call show() themselves.
            return dialog;
        }
    }
}
