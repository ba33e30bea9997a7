/*
 * Shows two customer service phone numbers and dials whichever one is tapped. onCreateView
 * inflates the layout, then initView finds both TextViews and restyles their text, then
 * setOnClickListener attaches dial handlers that read those same fields, so initView must run
 * first.
 */
package com.talletia.smarthome.settings;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.common.utils.Utils;

public class CustomerServiceFragment extends Fragment {
    private TextView mTxtNumber1, mTxtNumber2;

    private void initView(View view) {
        mTxtNumber1 = view.findViewById(R.id.txt_number1);
        mTxtNumber2 = view.findViewById(R.id.txt_number2);
        //去掉下划线
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        // The span is attached only when the view already holds Spannable text; plain String text
        // keeps its default look.
        if (mTxtNumber1.getText() instanceof Spannable) {
            Spannable span = (Spannable) mTxtNumber1.getText();
            // One span object covers each whole number from 0 to its length; INCLUSIVE_EXCLUSIVE
            // lets text inserted at the start pick up the style too.
            span.setSpan(noUnderlineSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (mTxtNumber2.getText() instanceof Spannable) {
            Spannable span = (Spannable) mTxtNumber2.getText();
            span.setSpan(noUnderlineSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private void setOnClickListener() {
        mTxtNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialed is whatever the view shows at click time; requireContext
                // throws if the fragment is no longer attached.
                Utils.callPhone(requireContext(), mTxtNumber1.getText().toString());
            }
        });

        mTxtNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.callPhone(requireContext(), mTxtNumber2.getText().toString());
            }
        });
    }

    /**
     * Replaces target's text with a copy whose characters in [start, end) are tinted with the
     * color resource id color; for example start 2, end 5 tints characters 2, 3 and 4.
     */
    private void setTVColor(String text, int start, int end, int color, TextView target) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(color));
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setText(builder);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_service_fragment, null);
        initView(view);
        setOnClickListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class NoUnderlineSpan extends UnderlineSpan {
        /**
         * Keeps the UnderlineSpan type but paints in the paint's link color with underlining
         * switched off.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 设置高亮颜色
            ds.setColor(ds.linkColor);
            // 设置无下划线
            ds.setUnderlineText(false);
        }
    }
}
