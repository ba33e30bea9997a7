/*
 * Shows the shop privacy statement dialog and reports accept or refuse to the ShopPrivacyCallback
 * given to the latest show() call. show() reloads the texts with initMsg(), builds the views and
 * buttons only while no dialog is cached, and re-shows that same dialog afterwards; unlike
 * PrivacyDialog it saves no preference. One linkSpan instance marks the app link in all three
 * paragraphs and opens the shop privacy URL in an external viewer.
 */
package com.talletia.smarthome.ui.privacy;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;

/**
 * 隐私声明弹框
 */
public class ShopPrivacyDialog {

    public static final String TAG = "ShopPrivacyDialog";
    public Context context;
    public boolean refineOptionHidden;
    public AlertDialog alertDialog;

    public ShopPrivacyCallback callback;

    public ShopPrivacyDialog(Context context, boolean refineOptionHidden) {
        this.context = context;
        this.refineOptionHidden = refineOptionHidden;
    }

    /**
     * applySpans searches each text for this string, so initMsg must set it before the views are
     * built.
     */
    public String appLinkText = "";
    public int titleResId;
    public String contentOne;
    public String contentTwo;
    public String descriptionText;
    public String boldText;



    /**
     * Shared by all three paragraphs; each tap opens the same shop privacy link.
     */
    public ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openShopPrivacyLink();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.zte_green));// 改变颜色
            ds.setUnderlineText(true);// 显示下划线
        }
    };

    public final void applySpans(TextView textView, String text, int boldStart, int boldEnd,
                            ClickableSpan listener, boolean appLinkPart1) {
        SpannableString spannableString = new SpannableString(text);

        // Unlike PrivacyDialog.applySpans there is no catch: appLinkText must occur in text,
        // because indexOf returns -1 otherwise and setSpan throws out of show().
        spannableString.setSpan(listener, text.indexOf(appLinkText), text.indexOf(appLinkText) + appLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (appLinkPart1) {
            // boldEnd is a length: the bold range runs from boldStart to boldStart + boldEnd.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldStart + boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    public final void openShopPrivacyLink() {
        try {
            final String privacyLink = context.getString(R.string.privacy_shop_link);
            Intent intent = new Intent();
            intent.setData(Uri.parse(privacyLink));
            intent.setAction(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context
            // such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void initMsg() {
        // Every text substitutes app_shop_name, and the link text reuses the same htmltext1
        // resource as PrivacyDialog.
        String appName = context.getString(R.string.app_shop_name);
        appLinkText = context.getString(R.string.htmltext1, appName);
        titleResId = R.string.privacy_shop_title;
        descriptionText = context.getString(R.string.htmltext_shop, appName);
        contentOne = context.getString(R.string.privacy_shop_content_1, appName);
        contentTwo = context.getString(R.string.privacy_shop_content_2, appName);
        boldText = context.getString(R.string.boldtext_shop);
    }

    public boolean isShowed() {
        // False before the first show() and after the dialog has been dismissed, since the cached
        // dialog is never cleared in this class.
        return alertDialog != null && alertDialog.isShowing();
    }

    public void show(ShopPrivacyCallback shopPrivacyCallback) {
        ZLog.d(TAG, "show alertDialog:" + alertDialog);
        initMsg();
        // The buttons notify the callback passed to the latest show() call, also when the
        // dialog is reused.
        callback = shopPrivacyCallback;
        if (alertDialog == null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
            alertBuilder.setTitle(titleResId);
            @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(R.layout.privacy_shop_layout, null);
            final TextView downContextView = view.findViewById(R.id.shop_downContext);
            final TextView shopLink1View = view.findViewById(R.id.shop_link_1);
            // Bolds boldText inside contentOne and links its appLinkText.
            applySpans(shopLink1View, contentOne, contentOne.indexOf(boldText), boldText.length(), linkSpan, true);

            final TextView shopLink2View = view.findViewById(R.id.shop_link_2);
            // The bold flag is false, so only the link is applied and the bold arguments have no
            // effect.
            applySpans(shopLink2View, contentTwo, contentOne.indexOf(boldText), boldText.length(), linkSpan, false);
            // Link only; the 0 and the computed length are unused because bold is off.
            applySpans(downContextView, descriptionText, 0, descriptionText.indexOf(appLinkText), linkSpan,false);

            // b. 设置对话视图
            alertBuilder.setContentView(view);

            // c. 设置按钮
            alertBuilder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "setPositiveButton onClick");
                    dialog.dismiss();
                    // A null callback still dismisses the dialog but reports nothing.
                    if (null != callback) {
                        ZLog.d(TAG, "into method");
                        callback.onShopPrivacyOk();
                    }
                }
            });
            alertBuilder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "setPositiveButton onClick");
                    dialog.dismiss();
                    if (null != callback) {
                        ZLog.d(TAG, "into method");
                        callback.onShopPrivacyDeny();
                    }
                }
            });
            // 创建对话框
            alertDialog = alertBuilder.create();
        }
        // Non-cancelable on every show, so the dialog closes only through accept or refuse.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

}
