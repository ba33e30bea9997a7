/*
 * A text input configured from XML attributes that checks its text on every edit and shows an
 * error line for empty text, too few or too many bytes, or non-printable characters. In password
 * mode it masks the text and shows an eye icon that toggles the masking. init reads the
 * attributes, inflates the child views and installs a TextWatcher. The watcher saves the old text
 * before each change, so an edit that goes past the maximum can be put back to it.
 */
package com.talletia.homerouter.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.util.ZUtil;

public class editReviewControl extends RelativeLayout {
    private EditText etText;
    /**
     * False means masked; each tap on the eye icon flips it.
     */
    private boolean bPassEyeOpen = false;
    private ImageView imgPass;
    private TextView tvError;

    private String strInput;
    private String strError;
    private String strHint;
    /**
     * Text just before the current edit, saved in beforeTextChanged and restored when an edit goes
     * over iMaxLen.
     */
    private String m_beforechange;

    /**
     * Byte limits from XML; 0 turns the matching check off.
     */
    private int iMinLen;
    private int iMaxLen;
    /**
     * true allows empty text; false shows the empty-value error when the field is cleared.
     */
    private boolean bEmpty;
    private boolean bASCII;
    private boolean bPass;

    public editReviewControl(Context context) {
        this(context, null);

    }

    public editReviewControl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public editReviewControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public editReviewControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditReviewControl);
        // Attaches the layout to this view, so the findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.hrouter_item_edit_reviewcontrol, this, true);
        strInput = typedArray.getString(R.styleable.EditReviewControl_edit_input);
        etText = findViewById(R.id.et_input);
        etText.setText(strInput);

        strError = typedArray.getString(R.styleable.EditReviewControl_text_error);
        tvError = findViewById(R.id.tv_error);
        tvError.setText(strError);


        iMinLen = 0;
        iMaxLen = 0;
        // Both length attributes must be set to integer text in XML. A missing attribute reads as
        // null, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
        iMinLen = Integer.parseInt(typedArray.getString(R.styleable.EditReviewControl_edit_input_minlen));
        iMaxLen = Integer.parseInt(typedArray.getString(R.styleable.EditReviewControl_edit_input_maxlen));

        strHint = typedArray.getString(R.styleable.EditReviewControl_edit_input_hint);
        etText.setHint(strHint);

        bEmpty = typedArray.getBoolean(R.styleable.EditReviewControl_edit_input_empty, false);
        bASCII = typedArray.getBoolean(R.styleable.EditReviewControl_edit_input_ascii, false);

        bPass = typedArray.getBoolean(R.styleable.EditReviewControl_edit_input_pass, false);
        // Recycled only after the last attribute read, since the array may not be read after this.
        typedArray.recycle();
        imgPass = findViewById(R.id.img_pass);

        //如果有密码眼睛图标
        if (bPass) {
            imgPass.setVisibility(VISIBLE);
            etText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            imgPass.setVisibility(GONE);
            etText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }


        // The checks run in order and each failing one sets the error text, so when several fail
        // the last one's message shows.
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                m_beforechange = etText.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                //检查字符占的字节
                int length = ZUtil.getLengthStringToByte(editable.toString());
                // Hidden first so that text passing every check clears an earlier error.
                tvError.setVisibility(GONE);
                //检查不能为空
                if (!bEmpty && 0 == editable.length()) {
                    tvError.setText(R.string.hrouter_value_empty);
                    tvError.setVisibility(VISIBLE);
                }
                //检查最小字节
                if (0 != iMinLen && length < iMinLen) {
                    String errMsg = context.getString(R.string.hrouter_value_minlen, iMinLen);
                    tvError.setText(errMsg);
                    tvError.setVisibility(VISIBLE);
                }
                //检查最大字节
                if (0 != iMaxLen && length > iMaxLen) {
                    // setText fires this watcher again with the old text. When that nested pass
                    // returns, the lines below still show the too-many-words message.
                    etText.setText(m_beforechange);
                    etText.setSelection(etText.length());
                    tvError.setText(R.string.hrouter_string_numberwords);
                    tvError.setVisibility(VISIBLE);
                }
                if (bASCII) {
                    if (!isASCII(editable.toString())) {
                        tvError.setText(R.string.hrouter_value_ascii);
                        tvError.setVisibility(VISIBLE);
                    }
                }
            }
        });
        imgPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap sets true, giving the open-eye icon and plain text.
                bPassEyeOpen = !bPassEyeOpen;
                imgPass.setImageResource(bPassEyeOpen ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
                etText.setTransformationMethod(bPassEyeOpen ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
    }

    //检查是否是可见字符
    public boolean isASCII(String s) {
        // Accepts only printable ASCII, codes 32 (space) to 126 (~). A tab (9) or é (233) fails,
        // and an empty string passes.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }

}
