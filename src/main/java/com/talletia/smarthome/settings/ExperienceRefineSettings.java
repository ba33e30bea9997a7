/*
 * Screen with one checkbox that stores the "experience_refine" preference and, outside the China
 * region, a tip text with a tappable privacy link. onCreate finds the views, assigns the context
 * field, seeds the checkbox from the stored value and writes each change back. Both initView and
 * the span's painting read context, so they work only after onCreate has assigned it.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.HomeWebViewActivity;

public class ExperienceRefineSettings extends BaseHomeActivity {

    CheckBox checkBox;
    Context context;
    TextView titleTips, tvTips;
    /**
     * A tap opens the privacy page; painting swaps the default link color for a resource color and
     * keeps the underline.
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startPrivacyActivity();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.zte_green));
            ds.setUnderlineText(true);
        }
    };

    private void initView() {
        String appname = context.getResources().getString(R.string.app_name);
        String targetstring1 = context.getResources().getString(R.string.htmltext1, appname);
        String targetstring2 = context.getResources().getString(R.string.experience_instruction, appname);
        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(targetstring2);
        // The link covers the last occurrence of the htmltext1 phrase inside
        // experience_instruction; for example a 10-character phrase found at index 25 spans 25 to
        // 35. If the phrase is absent, lastIndexOf gives -1 and setSpan throws.
        spannableString.setSpan(privacySpan, targetstring2.lastIndexOf(targetstring1), targetstring2.lastIndexOf(targetstring1) + targetstring1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the link
        // would not react.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);
    }

    private void startPrivacyActivity() {
        String Url = context.getString(R.string.privacy_link);
        // Opens the privacy link in the app's web view screen under the privacy title.
        Intent intent = HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.privacy_title), Url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experience_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleTips = findViewById(R.id.title_tips);
        tvTips = findViewById(R.id.tv_tips);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.user_experience_refine);
        context = this;
        checkBox = findViewById(R.id.agree_check);
        // With nothing stored yet, the box starts checked in the China region and unchecked
        // elsewhere.
        boolean isOpenExperienceSetting = PreferenceUtils.getBooleanPreference(getApplicationContext(), "experience_refine", AppMainBackend.getInstance().isChina());
        checkBox.setChecked(isOpenExperienceSetting);

        Log.d("ExperienceSettings", "setPrivacy setOnCheckedChangeListener");
        // The listener is attached after setChecked, so seeding the box does not write the
        // preference back.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("ExperienceSettings", "setPrivacy onCheckedChanged:" + isChecked);
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "experience_refine", isChecked);
            }
        });
        // Only outside China are the title tips changed and the privacy link built; in China
        // tvTips keeps its layout text.
        if (!AppMainBackend.getInstance().isChina()) {
            titleTips.setText(R.string.join_in_experience);
            findViewById(R.id.experience_settings_activity).setFitsSystemWindows(true);
            initView();
        }
    }
}
