/*
 * Builds a themed, title-less dialog through a fluent Builder whose setters only record values in
 * public fields. create() inflates my_alert and fills in the title, message, up to two buttons, an
 * optional custom content view and an optional list, then returns the dialog without showing it. A
 * message takes precedence over a custom content view, and the list is shown alongside whichever
 * of the two is used. Button and list taps are forwarded to the stored DialogInterface listeners
 * together with the dialog, and no code here dismisses the dialog. On a tablet while the home page
 * is resumed, create() switches to tablet text colors, a transparent window background and a
 * blurred rounded backdrop added on first draw.
 */
package com.talletia.slui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.github.mmin18.widget.RealtimeBlurView;

import java.util.List;

/**
 * 公共对话框
 */
public class AlertDialog extends AppCompatDialog {

    private static final String TAG = "Builder";

    /**
     * Passes theme 0, which AppCompatDialog resolves to the default dialog theme of the context.
     */
    public AlertDialog(Context context) {
        this(context, 0);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before any content is set, and create() calls
        // setContentView only after constructing the dialog, so this has to happen in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * Builder class for creating an AlertDialog.
     */
    public static class Builder {
        public Context context;
        public String title;
        public String message;
        public String boldMessagePart1;
        public String boldMessagePart2;
        public String boldMessagePart3;
        public String positiveText;
        public String negativeText;
        /**
         * Receives list item taps with the tapped position as the which argument, while the button
         * listeners receive BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        public DialogInterface.OnClickListener mOnClickListener;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence items[];
        /**
         * When set, this adapter wins over items: create() builds an ArrayAdapter from items only
         * while this is still null.
         */
        public ArrayAdapter listAdapter;
        public View contentView;

        /**
         * 设置消息内容居中，待消息文字为单行时，文字居中显示
         */
        public int messageGravity = -100;
        /**
         * Assigned in create() only when a message is set, so setMessageCenter() called before
         * create() just records the request in messageGravity; -100 there is simply a value
         * different from Gravity.CENTER.
         */
        public TextView messageView;

        /**
         * 是否包含列表
         */
        public boolean hasList;
        /**
         * These views are looked up by create(), so they are null before it runs and afterwards
         * refer to the views of the most recently created dialog.
         */
        public LinearLayout contentLayout;
        public ListView listView;
        public View dividerView;
        /**
         * A value of 0 means no override, so a color int of 0 cannot be requested. create()
         * applies a non-zero value after the tablet colors, so it wins over them.
         */
        public int positiveTextColor;
        public int negativeTextColor;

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
         * Wraps the scan results in an IconArrayAdapter and sets hasList, so create() shows the
         * list even though items stays null.
         */
        public Builder setIconArrayAdapter(List<ScanResult> arrayAdapter,
                                           DialogInterface.OnClickListener mOnClickListener) {
            this.listAdapter = new IconArrayAdapter(context, arrayAdapter);
            this.mOnClickListener = mOnClickListener;
            hasList = true;
            return this;
        }

        /**
         * The selected index is handed to RadioButtonArrayAdapter unchanged, and list taps still
         * reach mOnClickListener with the position.
         */
        public Builder setRadioButtonAdapter(String[] adapter, int selected,
                                             DialogInterface.OnClickListener mOnClickListener) {
            this.listAdapter = new RadioButtonArrayAdapter(context, adapter, selected);
            this.mOnClickListener = mOnClickListener;
            hasList = true;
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
         * Returns the ok_action button captured by the latest create() call, or null if create()
         * has not run yet.
         */
        public Button getPostiveButton() {
            return positiveButton;
        }

        /**
         * 设置消息文字加粗，将 {@code message} 中 {@code boldMessagePart1} 文本部分加粗。
         */
        public Builder setMessage(String message, String boldMessagePart1) {
            this.message = message;
            this.boldMessagePart1 = boldMessagePart1;
            return this;
        }

        /**
         * 设置消息文字加粗，将 {@code message} 中 {@code boldMessagePart1}、{@code boldMessagePart2}、{@code boldMessagePart3} 多个文本部分加粗。
         */
        public Builder setMessage(String message, String boldMessagePart1, String boldMessagePart2, String boldMessagePart3) {
            // Parts 2 and 3 only take effect when part 1 is non-empty, because create() checks
            // them inside the part 1 branch.
            this.message = message;
            this.boldMessagePart1 = boldMessagePart1;
            this.boldMessagePart2 = boldMessagePart2;
            this.boldMessagePart3 = boldMessagePart3;
            return this;
        }

        /**
         * Set the Dialog message from resource .
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setNegativeDestructive() {
            // The danger color is resolved from the context at the time of this call and only
            // stored; create() applies it.
            this.negativeTextColor = context.getResources().getColor(R.color.danger_red);
            return this;
        }

        public Builder setPositiveDestructive() {
            this.positiveTextColor = context.getResources().getColor(R.color.danger_red);
            return this;
        }

        /**
         * 消息内容居中展示
         */
        public void setMessageCenter() {
            // Returns void, so it cannot be chained. Before create() the request is only stored,
            // and after create() the current message view is centered at once.
            messageGravity = Gravity.CENTER;

            if (messageView != null) {
                messageView.setGravity(Gravity.CENTER);
            }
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

        public Button positiveButton = null;

        /**
         * @return return A Dialog
         */
        public AlertDialog create() {

            // Every stored value is read once here, so text, colors and visibility set on the
            // builder afterwards do not reach this dialog.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AlertDialog dialog = new AlertDialog(context, R.style.ZTEDialogTheme);
            View layout = inflater.inflate(R.layout.my_alert, null);

            TextView alertTitle = layout.findViewById(R.id.alert_title);
            TextView alertMessage = layout.findViewById(R.id.alert_message);
            TextView negativeButton = layout.findViewById(R.id.cancel_action);
            TextView positiveButton = layout.findViewById(R.id.ok_action);
            listView = layout.findViewById(android.R.id.list);
            contentLayout = layout.findViewById(R.id.content);

            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            CommonUiUtils.initDialogWindow(window);
            //设置背景色
            window.setDimAmount(0.3f);

            // Stores the same ok_action view in the public field that getPostiveButton() returns;
            // it is separate from the local TextView of the same name.
            this.positiveButton = layout.findViewById(R.id.ok_action);

            //pad首页上展示的弹窗改为透明
            if (CommonUiUtils.isTabletDevice() && CommonUiUtils.isIsHomePageOnResume()) {
                // These tablet text colors are set before the destructive overrides below, so
                // setPositiveDestructive() and setNegativeDestructive() still win on the tablet
                // home page.
                alertTitle.setTextColor(context.getResources().getColor(R.color.dialog_title_text_on_tablet));
                alertMessage.setTextColor(context.getResources().getColor(R.color.dialog_title_text_on_tablet));
                negativeButton.setTextColor(context.getResources().getColor(R.color.dialog_title_text_on_tablet));
                positiveButton.setTextColor(context.getResources().getColor(R.color.dialog_title_text_on_tablet));
                // The transparent window background lets the blur view, added at the end of
                // create(), show through.
                window.setBackgroundDrawableResource(R.drawable.zte_tablet_dialog_background_trans);

                ((Button) layout.findViewById(R.id.ok_action)).setBackgroundResource(R.drawable.btn_default_light_mfv50_home);
                ((Button) layout.findViewById(R.id.cancel_action)).setBackgroundResource(R.drawable.btn_default_light_mfv50_home);
                layout.findViewById(R.id.divider).setBackgroundColor(context.getResources().getColor(R.color.dialog_div_on_tabler));
            }

            if (positiveTextColor != 0) {
                positiveButton.setTextColor(positiveTextColor);
            }

            if (negativeTextColor != 0) {
                negativeButton.setTextColor(negativeTextColor);
            }
            //Viewassignment
            if (title != null) {
                ((TextView) layout.findViewById(R.id.alert_title)).setText(title);
            } else {
                ((TextView) layout.findViewById(R.id.alert_title)).setVisibility(View.GONE);
            }
            // A button with text but no listener stays visible and does nothing when tapped.
            // Nothing here dismisses the dialog, so listeners must call dismiss() themselves if
            // they need to.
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
                // Null text hides the button entirely, whatever listener was supplied.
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

            dividerView = layout.findViewById(R.id.divider);

            // The whole button panel is hidden when neither button has text, and the divider
            // between the buttons shows only when both are present.
            if (negativeText == null && positiveText == null) {
                layout.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
            } else if (negativeText != null && positiveText != null) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }

            // The content area starts hidden and becomes visible only for a custom view when there
            // is no message.
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }

            // The message takes precedence: if both a message and a content view are set, the
            // content view is never added.
            if (message != null) {
                this.messageView = alertMessage;

                // Runs once just before the first draw, when the line count is known, so a
                // single-line message is centered even without setMessageCenter(). The listener
                // removes itself to avoid running again, and returning false cancels that frame so
                // the next one draws with the new gravity.
                alertMessage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (messageView.getLineCount() == 1) {
                            messageView.setGravity(Gravity.CENTER);
                        }
                        messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
                // Bolding is keyed on part 1: when part 1 is null or empty, parts 2 and 3 are
                // ignored and the plain message is set.
                if (!TextUtils.isEmpty(boldMessagePart1)) {
                    SpannableString spannableString = new SpannableString(message);

                    // A part that does not occur in message is skipped. Only the first occurrence
                    // of each part is bolded. Example: message "Delete file now" with part "file"
                    // gives start 7 and end 11, so the span covers [7, 11).
                    int startIndex = message.indexOf(boldMessagePart1);
                    int endIndex = startIndex + boldMessagePart1.length();
                    if (startIndex >= 0) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                startIndex,
                                endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Parts 2 and 3 are bolded only at their first occurrence and only if the
                    // message contains them. Overlapping ranges simply receive two bold spans.
                    if (!TextUtils.isEmpty(boldMessagePart2) && message.contains(boldMessagePart2)) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                message.indexOf(boldMessagePart2),
                                message.indexOf(boldMessagePart2) + boldMessagePart2.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(boldMessagePart3) && message.contains(boldMessagePart3)) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                message.indexOf(boldMessagePart3),
                                message.indexOf(boldMessagePart3) + boldMessagePart3.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                    // LinkMovementMethod makes clickable spans in the text respond to taps, and it
                    // is set only on this styled path.
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    messageView.setText(spannableString);
                } else {
                    messageView.setText(message);
                }

                messageView.setVisibility(View.VISIBLE);
                // Applies a center request made before create(). The pre-draw listener above may
                // still center a one-line message without it.
                if (messageGravity == Gravity.CENTER) {
                    messageView.setGravity(Gravity.CENTER);
                }
            } else if (contentView != null) {
                // Earlier children are removed so the content view is the only child; it fills the
                // width and wraps its height.
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout.removeAllViews();
                contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // add a list
            if (items != null || hasList) {
                // The list appears alongside the message or content view, not instead of them.
                listView.setVisibility(View.VISIBLE);

                // A plain text adapter from items is built only when no custom adapter was set, so
                // when both exist, items is ignored.
                if (listAdapter == null) {
                    listAdapter = new ArrayAdapter<CharSequence>(context, R.layout.my_dialog_list_item, items);
                }

                listView.setAdapter(listAdapter);
                if (mOnClickListener != null) {
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            // The position is passed as the which argument, so 0 means the first
                            // row.
                            mOnClickListener.onClick(dialog, position);
                        }
                    });
                }
            }
            dialog.setContentView(layout);

            //首页增加毛玻璃特效
            if (CommonUiUtils.isTabletDevice() && CommonUiUtils.isIsHomePageOnResume()) {
                // Only on the tablet home page, a RealtimeBlurView is inserted into frame_layout
                // on its first pre-draw, once the frame has been measured.
                final FrameLayout frameLayout = dialog.findViewById(R.id.frame_layout);
                frameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the blur view is added exactly
                        // once even though adding it triggers another layout pass.
                        frameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        RealtimeBlurView realtimeBlurView = new RealtimeBlurView(context, null);
                        // The blur view is sized to the frame's measured size at that moment, so
                        // later size changes of the frame do not resize it.
                        realtimeBlurView.setLayoutParams(new FrameLayout.LayoutParams(frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight()));
                        realtimeBlurView.setDownsampleFactor(2f);
                        // The blur radius is converted from 40dp to pixels for the current screen
                        // density.
                        realtimeBlurView.setBlurRadius(CommonUiUtils.dp2px(context, 40f));
                        realtimeBlurView.setOverlayColor(context.getResources().getColor(R.color.blur_overlay));
                        realtimeBlurView.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                // Together with setClipToOutline(true) below, this outline clips
                                // the blur to rounded corners of dialog_corners_on_tablet.
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), context.getResources().getDimension(R.dimen.dialog_corners_on_tablet));
                            }
                        });
                        realtimeBlurView.setClipToOutline(true);
                        // Index 0 places the blur view beneath the frame's existing children, so
                        // it acts as a backdrop.
                        frameLayout.addView(realtimeBlurView, 0);
                        // Returning true lets the current frame draw normally.
                        return true;
                    }
                });
            }
            // The dialog is returned unshown, so callers must call show() themselves.
            return dialog;
        }
    }
}
