/*
 * Keeps a view, usually a submit button, enabled only while every registered input field matches
 * its regular expression. add appends to parallel lists of fields, patterns, validity flags and
 * listeners, and each listener's id is its index into them. On every text change the listener
 * rechecks its field, stores the result and calls updateButtonState. removeLinkage detaches the
 * listeners but keeps the fields and patterns, so restoreLinkage can reattach them and recompute
 * validity from the current text.
 */
package com.talletia.common.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class HasInputWacher {
    public static final String FORMAT_USERNAME_LEN = "^.{4,50}$"; // 邮箱（用户名）4-50字符

    /**
     * The three lookaheads reject a string made only of digits, only of letters or only of other
     * characters. For example, 12345678 fails and abc12345 passes.
     */
    public static final String FORMAT_PASSWORD = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{8,16}$"; // 密码8-16位，不能全为数字、全为字母或全为其他字符
    public static final String FORMAT_PASSWORD_LEN = "^.{6,16}$"; // 密码6-16位，支持任意组合
    public static final String FORMAT_PASSWORD_LEN_NEW = "^.{8,16}$"; // 密码8-16位，支持任意组合

    public static final String FORMAT_MOBILE = "^1\\d{10}$"; // 手机号为11位数，1开头
    /**
     * Accepts a masked number as well as a plain one: 1, then two digits, then four characters
     * that are digits or *, then four digits, for eleven characters in all.
     */
    public static final String FORMAT_MOBILE_HIDE = "^1\\d{2}[0-9*]{4}\\d{4}$"; // 脱敏手机号

    public static final String FORMAT_SMSCODE = "^\\d{6}$"; // 短信6位数字

    /**
     * The first lookahead rejects whitespace and characters from U+3000 to U+9FFF, and the
     * alternation needs two of the four classes. For example, Abcdefgh passes with upper and lower
     * case, while abcdefgh fails with only one class.
     */
    public static final String FORMAT_PASSWORD_UAC = "^(?!.*[\\u3000-\\u9FFF\\s])(?:(?=.*[A-Z])(?=.*[a-z])|(?=.*[A-Z])(?=.*[0-9])|(?=.*[A-Z])(?=.*[-()!~*])|(?=.*[a-z])(?=.*[0-9])|(?=.*[a-z])(?=.*[-()!~*])|(?=.*[0-9])(?=.*[-()!~*]))[-()!~*a-zA-Z0-9]{8,20}$"; // 密码包括26个大写字母、26个小写字母、10个数字字符和-()!~*特殊符号，至少需要包含其中2项内容且8-20位

    public View view;
    public boolean disabled = false; //是否停止联动
    /**
     * Equals the number of registered fields, because only add increments it and clearAllLinkage
     * resets it to 0.
     */
    public int nextListenerId = 0;

    public List<EditText> editTexts;
    public List<HasInputListener> listeners;
    /**
     * Entry i belongs to editTexts.get(i) and patterns.get(i). A new entry starts as false until a
     * text change or restoreLinkage checks it.
     */
    public List<Boolean> validity;
    public List<Pattern> patterns;

    public int enabledTextColor;
    public int disabledTextColor;

    public HasInputWacher(View view, String color) {
        this.view = view;
        editTexts = new LinkedList<EditText>();
        listeners = new LinkedList<HasInputListener>();
        validity = new LinkedList<Boolean>();
        patterns = new LinkedList<Pattern>();

        // Only white and black set colors; any other value leaves both text colors at 0.
        if ("white".equals(color)) {
            enabledTextColor = view.getResources().getColor(R.color.comm_window_bg);
            disabledTextColor = view.getResources().getColor(R.color.btn_text_disable);
        } else if ("black".equals(color)) {
            enabledTextColor = view.getResources().getColor(R.color.black);
            disabledTextColor = view.getResources().getColor(R.color.comm_icon_color);
        }
    }

    public HasInputWacher add(EditText et, String regExpStr) {
        validity.add(false);
        Pattern pattern = Pattern.compile(regExpStr);
        patterns.add(pattern);

        HasInputListener listener = new HasInputListener(nextListenerId++);
        et.addTextChangedListener(listener);

        editTexts.add(et);
        listeners.add(listener);
        return this;
    }

    public HasInputWacher addEmilEdit(EditText et) {
        return add(et, FORMAT_USERNAME_LEN);
    }

    public HasInputWacher addGeneralEdit(EditText et) {
        return add(et, ".+");
    }

    public HasInputWacher addPhoneEdit(EditText et) {
        return add(et, FORMAT_MOBILE_HIDE);
    }

    public HasInputWacher addPwdEdit(EditText et) {
        // When the backend's isChina() is true, the looser 6 to 16 length rule applies; otherwise
        // FORMAT_PASSWORD applies.
        return add(et, AppMainBackend.getInstance().isChina() ? FORMAT_PASSWORD_LEN : FORMAT_PASSWORD);
    }

    public HasInputWacher addPwdEditNew(EditText et) {
        return add(et, FORMAT_PASSWORD_LEN_NEW);
    }

    public HasInputWacher addSmsEdit(EditText et) {
        return add(et, FORMAT_SMSCODE);
    }

    /**
     * Sets the starting state directly, because validity is not evaluated until the first text
     * change.
     */
    public HasInputWacher startWithInitState(boolean enabled) {
        if (view instanceof Button) {
            ((Button) view).setTextColor(enabled ? enabledTextColor : disabledTextColor);
        }
        view.setEnabled(enabled);
        return this;
    }

    public void clearAllLinkage() {
        // Listeners must be removed first, because removeLinkage walks editTexts and needs the
        // fields still present.
        removeLinkage();
        editTexts.clear();
        patterns.clear();
        validity.clear();
        nextListenerId = 0;
    }

    public void disable(boolean disabled) {
        // While disabled is true, listeners return without touching validity.
        this.disabled = disabled;
        view.setEnabled(true);
    }

    public final void updateButtonState() {
        // The view is enabled only if every flag is true. With no fields registered, nothing
        // rejects it and the view is enabled.
        boolean enabled = true;
        for (Boolean isValid : validity) {
            if (!isValid) {
                enabled = false;
                break;
            }
        }

        if (view instanceof Button) {
            ((Button) view).setTextColor(enabled ? enabledTextColor : disabledTextColor);
        }
        view.setEnabled(enabled);
    }

    public void removeLinkage() {
        // 断开所有输入框的监听
        for (int index = 0; index < editTexts.size(); ++index) {
            EditText et = editTexts.get(index);
            HasInputListener listener = listeners.get(index);
            et.removeTextChangedListener(listener);
        }
        // Only listeners are cleared; fields, patterns and validity stay so that restoreLinkage
        // can rebuild.
        listeners.clear();
    }

    public void restoreLinkage() {
        if (editTexts.size() != patterns.size()) {
            throw new IllegalStateException("Cannot restore linkage - mismatch between registered edit texts and patterns");
        }

        for (int index = 0; index < editTexts.size(); ++index) {
            EditText et = editTexts.get(index);
            Pattern pattern = patterns.get(index);

            // The index is reused as the id, matching the id that add gave the field.
            HasInputListener listener = new HasInputListener(index);
            et.addTextChangedListener(listener);
            listeners.add(listener);

            // 这里要同时重新修改validity
            Editable etText = et.getText();
            // Recomputed from the current text, because edits made while unlinked never reached
            // validity. Empty text counts as invalid.
            boolean valid = !TextUtils.isEmpty(etText) && pattern.matcher(etText).matches();
            validity.set(index, valid);
        }
        updateButtonState();
    }

    public class HasInputListener implements TextWatcher {
        private int id;

        public HasInputListener(int id) {
            this.id = id;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("watchertest", "afterTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            Log.e("watchertest", "onTextChanged");
            if (isDisabled(HasInputWacher.this)) {
                return;
            }

            boolean valid;
            // Empty text is invalid without consulting the pattern. Otherwise the whole sequence
            // must match, not just part of it.
            if (TextUtils.isEmpty(sequence)) {
                getValidity(HasInputWacher.this).set(this.id, false);
            } else {
                Pattern pattern = (Pattern) getPatterns(HasInputWacher.this).get(this.id);
                valid = pattern.matcher(sequence).matches();
                getValidity(HasInputWacher.this).set(this.id, valid);
            }

            refreshButtonState(HasInputWacher.this);
        }
    }

    /**
     * Static accessors that the inner listener uses to reach the outer instance's state.
     */
    public static boolean isDisabled(HasInputWacher hasInputWacher) {
        return hasInputWacher.disabled;
    }

    public static List getValidity(HasInputWacher hasInputWacher) {
        return hasInputWacher.validity;
    }

    public static List getPatterns(HasInputWacher hasInputWacher) {
        return hasInputWacher.patterns;
    }

    public static void refreshButtonState(HasInputWacher hasInputWacher) {
        hasInputWacher.updateButtonState();
    }
}
