/*
 * Shows the first-run privacy consent dialog over a SplashActivity and reports the user's choice
 * to a PrivacyCallback. show() first reloads all texts through initMsg(), then, only when no
 * dialog is cached, inflates the layout, styles its paragraphs with applySpans() and wires the
 * accept and refuse buttons; later calls re-show the same dialog until dismiss() clears it. The
 * two clickable spans open the privacy page and the user agreement in AboutActivity, and
 * isScrollable() reports on the ScrollView captured during that first build.
 */
package com.talletia.smarthome.ui.privacy;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talletia.app.base.sl.PrivacyUtils;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.settings.AboutActivity;
import com.talletia.smarthome.ui.SplashActivity;

/**
 * 隐私协议弹框
 */
public class PrivacyDialog {

    public static final String TAG = "PrivacyDialog";
    public SplashActivity activity;
    /**
     * Cached by show() and set back to null by dismiss(); while it is non-null, show() skips
     * rebuilding the views.
     */
    public AlertDialog alertDialog;
    /**
     * 为 true 时不保存"体验和改进计划"选项的勾选状态
     */
    public boolean refineOptionHidden;

    public PrivacyCallback callback;

    public PrivacyDialog(SplashActivity activity, PrivacyCallback callback, boolean refineOptionHidden) {
        this.activity = activity;
        this.callback = callback;
        this.refineOptionHidden = refineOptionHidden;

    }

    public String appLinkText = "";
    public String privacyLinkText = "";
    public String acceptText;
    public String agreementText;
    public int titleResId;
    public String secondParagraph;
    public String secondBoldText;
    public String infoSharingText;
    public String boldText;

    public boolean hasScrollToBottom = false;

    /**
     * Null until show() builds the dialog, so isScrollable() returns false before then.
     */
    public ScrollView scrollView;

    public Button confirmButton;

    public ClickableSpan privacyLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openPrivacyPage();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The color is looked up through the activity's resources every time the span is
            // drawn.
            ds.setColor(activity.getResources().getColor(R.color.zte_green));// 改变颜色
            ds.setUnderlineText(true);// 显示下划线
        }
    };


    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openUserAgreement();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.zte_green));// 改变颜色
            ds.setUnderlineText(true);// 显示下划线
        }
    };

    public void dismiss() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            // Clearing the reference makes the next show() build new views, so the checkbox starts
            // checked again.
            alertDialog = null;
            ZLog.d(TAG, "dismiss");
        }
    }

    /**
     * 检查 ScrollView 内容是否超出可滚动范围
     *
     * @return {@code true} if 内容超出可滚动范围, {@code false} otherwise
     */
    public final boolean isScrollable() {
        if (null == scrollView) {
            return false;
        }

        // True when the content can move in either direction, i.e. it is taller than the visible
        // area; both checks are false when everything fits.
        return scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1);
    }

    /**
     * 设置TextView的链接，将隐私文本转换为可点击的链接。
     *
     * @param textView     对应的TextView
     * @param text         隐私文本
     * @param boldStart    需要加粗的文本起始位置
     * @param boldEnd      需要加粗的文本长度
     * @param listener     点击事件监听器
     * @param listener2    第二个点击事件监听器
     * @param appLinkPart1 是否需要设置加粗样式
     */
    public final void applySpans(TextView textView, String text, int boldStart, int boldEnd,
                            ClickableSpan listener, ClickableSpan listener2, boolean appLinkPart1) {
        // 创建SpannableStringBuilder
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(text);

        try {
            // 设置第一个链接的样式
            if (listener != null) {
                // indexOf gives -1 when appLinkText does not occur in text, and setSpan then
                // throws; the catch logs it and the text is shown without this link. Each span has
                // its own try, so one failure does not skip the others.
                spannableStringBuilder.setSpan(listener, text.indexOf(appLinkText), text.indexOf(appLinkText) + appLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            ZLog.e(TAG, "setSpan appLinkText failed: " + e.getMessage());
        }

        try {
            // 设置第二个链接的样式
            if (listener2 != null) {
                spannableStringBuilder.setSpan(listener2, text.indexOf(privacyLinkText), text.indexOf(privacyLinkText) + privacyLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            ZLog.e(TAG, "setSpan appLinkText2 failed: " + e.getMessage());
        }

        try {
            // 设置加粗样式
            if (appLinkPart1) {
                // boldEnd is a length, not an end index: boldStart 10 and boldEnd 4 bold
                // characters 10 to 13.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldStart + boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            ZLog.e(TAG, "setSpan bold failed: " + e.getMessage());
        }

        // 设置TextView的点击事件和链接移动方法
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置TextView的文本
        textView.setText(spannableStringBuilder);
    }

    /**
     * 打开隐私页面
     */
    public final void openPrivacyPage() {
        activity.startActivity(AboutActivity.getPrivacyIntent(activity));

    }

    /**
     * 初始化消息文本
     * 该方法用于初始化应用程序中显示的一些文本内容
     * 以便于在界面上显示
     */
    public void initMsg() {
        // Must run before the views are built, because applySpans finds the link ranges by
        // searching for appLinkText and privacyLinkText, and show() finds the bold ranges with
        // secondBoldText and boldText.
        String appName = activity.getString(R.string.app_name);
        appLinkText = activity.getResources().getString(R.string.htmltext1, appName);
        privacyLinkText = activity.getResources().getString(R.string.htmltext2, appName);

        acceptText = activity.getResources().getString(R.string.accept);
        titleResId = R.string.privacydlg_title;

        // 设置第三段文本，该文本来自string资源，包含了需要替换的参数app_name和app_name
        agreementText = activity.getString(R.string.htmltext3_china, appName, appName);
        // 设置第四段文本，该文本来自string资源
        secondParagraph = activity.getString(R.string.privacy_content2_china);
        // 设置第五段加粗文本，该文本来自string资源
        secondBoldText = activity.getString(R.string.boldtext_content2);
        // 设置第六段文本，该文本来自string资源，包含了需要替换的参数app_name
        infoSharingText = activity.getString(R.string.privacy_content3_china, appName);
        // 设置第七段加粗文本，该文本来自string资源
        boldText = activity.getString(R.string.boldtext);
    }

    /**
     * 打开用户协议页面
     * 该方法用于在应用程序中打开用户协议页面
     * 具体实现是通过启动AboutActivity的用户协议Intent
     */
    public final void openUserAgreement() {
        activity.startActivity(AboutActivity.getUserAgreement(activity));
    }

    /**
     * 显示隐私声明弹窗
     */
    public void show() {
        ZLog.d(TAG, "show alertDialog:" + alertDialog);
        initMsg();
        if (alertDialog == null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle(titleResId);
            // Inflated without a parent, since the dialog supplies the container through
            // setContentView.
            @SuppressLint("InflateParams") final View view = LayoutInflater.from(activity).inflate(R.layout.privacy_layout, null);
            final TextView downContextView = view.findViewById(R.id.downContext);
            // 获取体验改进按钮并设置选中状态
            final CheckBox checkBox = view.findViewById(R.id.agree_check);
            scrollView = view.findViewById(R.id.sv_content);
            // Checked by default, so accepting without touching it stores true for
            // experience_refine whenever that option is saved.
            checkBox.setChecked(true);
            final TextView privacyContent0View = view.findViewById(R.id.privacy_content0);
            privacyContent0View.setText(R.string.privacy_content1_china);
            privacyContent0View.setVisibility(View.VISIBLE);
            final TextView privacyContent2View = view.findViewById(R.id.privacy_content2);
            // Bolds the first occurrence of boldText inside infoSharingText, with no links; if
            // boldText is missing the start is -1, setSpan fails and the paragraph stays plain.
            applySpans(privacyContent2View, infoSharingText, infoSharingText.indexOf(boldText), boldText.length(), null, null, true);

            final TextView privacyContent1View = view.findViewById(R.id.privacy_content1);
            applySpans(privacyContent1View, secondParagraph, secondParagraph.indexOf(secondBoldText), secondBoldText.length(), null, null, true);
            // The bold flag is false, so 0 and the computed length are ignored; privacyLinkSpan
            // goes on the appLinkText range and userAgreementSpan on the privacyLinkText range.
            applySpans(downContextView, agreementText, 0, agreementText.indexOf(appLinkText), privacyLinkSpan, userAgreementSpan, false);

            // b. 设置对话视图
            alertBuilder.setContentView(view);

            // c. 设置按钮
            alertBuilder.setPositiveButton(acceptText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "setPositiveButton onClick hasScrollToBottom = " + hasScrollToBottom);
                    dialog.dismiss();
                    // With the option hidden, the stored experience_refine value is left as it
                    // was.
                    if (!refineOptionHidden) {
                        PreferenceUtils.setBooleanPreference(activity.getApplicationContext(), "experience_refine", checkBox.isChecked());
                    }
                    if (null != callback) {
                        // The callback runs before savePrivacyLink, so the link is stored only
                        // after onPrivacyOk returns normally.
                        callback.onPrivacyOk();
                    }
                    PrivacyUtils.savePrivacyLink(activity, activity.getString(R.string.privacy_link_china));

                }
            });
            alertBuilder.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "setPositiveButton onClick");
                    dialog.dismiss();
                    if (null != callback) {
                        // Refusing saves neither the preference nor the privacy link.
                        callback.onPrivacyDeny();
                    }

                }
            });
            // 创建对话框
            alertDialog = alertBuilder.create();
        }
        // Applied on every show, including a reused dialog, so it cannot be cancelled and the user
        // must press accept or refuse.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
