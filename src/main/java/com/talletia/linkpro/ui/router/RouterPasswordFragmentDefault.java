/*
 * Runs a screen where the user enters a new router login password twice, checks both entries as
 * they are typed, and sends the change through RouterPasswordViewModel. Butter Knife fills the
 * view fields before initViews adds focus and text listeners. Each listener calls
 * updateSaveMenuState, which reruns checkNewPassword, so the hint texts and the Next button follow
 * every keystroke. Next reads the password saved for the current device and, if the checks pass,
 * asks the view model to change it. The fragment observes the view model's result LiveData: it
 * leaves the screen on success and shows a toast when the old password is rejected.
 */
package com.talletia.linkpro.ui.router;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.LoginPasswordStrengthIndicator;
import com.talletia.linkpro.utils.SPUtils;

/**
 * Acts as its own Observer of the modification result, so onChanged is the one place that reacts
 * to the outcome of changePsw.
 */
public class RouterPasswordFragmentDefault extends BaseFragment implements Observer<Object> {

    private static final String TAG = "RouterPasswordFragmentDefault";
    /**
     * Inclusive bounds on the trimmed length, checked for both entries in checkNewPassword; a
     * field is exempt only while it is focused, and the first field also when it is empty.
     */
    private static final int PWD_MIN_LENGTH = 5;
    private static final int PWD_MAX_LENGTH = 32;
    @BindView(R.id.editText_new_pwd)
    EditText mEditTextNewPwd;
    @BindView(R.id.editText_new_pwd_confirm)
    EditText mEditTextNewPwdConfirm;
    @BindView(R.id.toggleButton_new_pwd)
    ToggleButton mToggleButtonNewPwd;
    @BindView(R.id.toggleButton_new_pwd_confirm)
    ToggleButton mToggleButtonNewPwdConfirm;
    @BindView(R.id.textView_new_pwd_check_result)
    TextView mTextViewNewPwdCheckResult;
    @BindView(R.id.textView_confirm_new_pwd_check_result)
    TextView mTextViewConfirmNewPwdCheckResult;
    @BindView(R.id.password_strength_indicator)
    LoginPasswordStrengthIndicator mPwdStrengthIndicator;
    @BindView(R.id.bt_next)
    Button mBtNext;
    /**
     * Created in onCreate, so it exists before the view is built and before any click can call
     * modifyLoginPassword.
     */
    private RouterPasswordViewModel mViewModel;

    @Override
    public void initViews() {
        // A checked toggle means the text is shown, so the mask flag passed is its negation; this
        // matches the masking to any toggle state restored before the listeners are attached.
        setVisibilityOfInputPassword(mEditTextNewPwd, !mToggleButtonNewPwd.isChecked());
        setVisibilityOfInputPassword(mEditTextNewPwdConfirm, !mToggleButtonNewPwdConfirm.isChecked());
        mEditTextNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSaveMenuState();
            }
        });

        mEditTextNewPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateSaveMenuState();
            }
        });
        // All three callbacks refresh the button state; beforeTextChanged still sees the old text,
        // so the state left after an edit is the one set by afterTextChanged.
        mEditTextNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateSaveMenuState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveMenuState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed the same way checkNewPassword and the modify request read the field, so
                // leading or trailing spaces never count toward the strength shown.
                String input = s.toString().trim();
                mPwdStrengthIndicator.setPassword(input);
                updateSaveMenuState();
            }
        });

        mEditTextNewPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateSaveMenuState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveMenuState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveMenuState();
            }
        });
        // Runs once so the hint views start with the right visibility for any restored text; the
        // Next button keeps its layout state until the first focus or text event.
        checkNewPassword();
    }

    @SuppressLint("InvalidR2Usage")
    @OnCheckedChanged({R.id.toggleButton_new_pwd, R.id.toggleButton_new_pwd_confirm})
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.toggleButton_new_pwd:
                setVisibilityOfInputPassword(mEditTextNewPwd, !isChecked);
                break;
            case R.id.toggleButton_new_pwd_confirm:
                setVisibilityOfInputPassword(mEditTextNewPwdConfirm, !isChecked);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InvalidR2Usage")
    @OnClick({R.id.bt_next, R.id.bt_skip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                changePsw();
                break;
            case R.id.bt_skip:
                skip();
                break;
            default:
                break;
        }
    }

    /**
     * The old password sent is the one saved in SPUtils under the current device's name. When
     * nothing is saved (the empty default) or the checks fail, nothing is sent and no message
     * appears. The outcome arrives later through onChanged.
     */
    private void changePsw() {
        AppBackend mAppBackend = AppBackend.getInstance(getContext());
        ManagedDevice mCurrentManagedDevice = (ManagedLocalDevice) mAppBackend.mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        String currentModifyingPassword = SPUtils.get(getContext(), mCurrentManagedDevice.mDeviceName, "");
        if (!TextUtils.isEmpty(currentModifyingPassword)) {
            if (checkNewPassword()) {
                mViewModel.modifyLoginPassword(mEditTextNewPwd.getText().toString().trim(), currentModifyingPassword, false);
            }
        }
    }

    /**
     * Refreshes both hint views and reports whether the pair may be submitted. A focused field
     * counts as in range, so no length error appears while typing. Because the result also needs
     * pwd to equal cfmPwd, and only one field holds focus at a time, the unfocused field still
     * enforces 5 to 32 characters for both. Example: "abcde" and "abcde" gives true; "abcde" and
     * "abcdf" shows the mismatch hint and gives false.
     */
    private boolean checkNewPassword() {
        boolean result = true;
        String pwd = mEditTextNewPwd.getText().toString().trim();
        String cfmPwd = mEditTextNewPwdConfirm.getText().toString().trim();

        boolean isValidPwd = false;
        boolean isValidConfirmPwd = false;
        // An empty confirmation counts as equal here, so the mismatch hint stays hidden until the
        // user starts typing it.
        boolean isEqual = cfmPwd.length() == 0 || pwd.equals(cfmPwd);
        if ((pwd.length() >= PWD_MIN_LENGTH && pwd.length() <= PWD_MAX_LENGTH)
            || (pwd.length() == 0)
            || mEditTextNewPwd.isFocused()) {
            isValidPwd = true;
        }

        // GONE for the first field's hint but INVISIBLE for the confirmation's, so the
        // confirmation hint keeps its space in the layout.
        mTextViewNewPwdCheckResult.setVisibility(isValidPwd ? View.GONE : View.VISIBLE);

        if ((cfmPwd.length() >= PWD_MIN_LENGTH && cfmPwd.length() <= PWD_MAX_LENGTH)
            || (mEditTextNewPwdConfirm.isFocused())) {
            isValidConfirmPwd = true;
        }
        // Hidden when the confirmation is valid and equal, unfocused, or empty; the branches below
        // may show it again with a specific text.
        mTextViewConfirmNewPwdCheckResult.setVisibility((isValidConfirmPwd && isEqual)
            || (!mEditTextNewPwdConfirm.isFocused())
            || (cfmPwd.length() == 0) ? View.INVISIBLE : View.VISIBLE);
        // Length hint only while the confirmation is focused, non-empty, out of range and equal to
        // the first field, e.g. a focused "ab" matching a first field of "ab". A mismatch takes
        // the second branch and is shown even when the field is not focused.
        if (!((cfmPwd.length() >= PWD_MIN_LENGTH && cfmPwd.length() <= PWD_MAX_LENGTH)
                || (cfmPwd.length() == 0))
                && (mEditTextNewPwdConfirm.isFocused())
                && isEqual) {
            mTextViewConfirmNewPwdCheckResult.setText(R.string.router_pwd_length_hint);
            mTextViewConfirmNewPwdCheckResult.setVisibility(View.VISIBLE);
        } else if (!isEqual) {
            mTextViewConfirmNewPwdCheckResult.setText(R.string.router_pwd_diff_hint);
            mTextViewConfirmNewPwdCheckResult.setVisibility(View.VISIBLE);
        }

        if (!(isValidPwd && isValidConfirmPwd && isEqual)) {
            result = false;
        }
        // Catches cases the flags above let through, such as both fields empty while the
        // confirmation is focused, where every flag is true.
        if (pwd.length() == 0 || !pwd.equals(cfmPwd)) {
            result = false;
        }
        return result;
    }

    /**
     * True masks the text and false shows it plainly. The selection is read first and set back
     * after the transformation is swapped, so the cursor stays where it was.
     */
    private void setVisibilityOfInputPassword(EditText editText, boolean visibility) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.setTransformationMethod(visibility
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(start, end);
    }

    private void skip() {
        goHome();
    }

    /**
     * Called on every focus and text event, so checkNewPassword also redraws the hints each time.
     * Enabled uses the blue background with white text, disabled the grey background with dimmed
     * text.
     */
    private void updateSaveMenuState() {
        if (checkNewPassword()) {
            mBtNext.setEnabled(true);
            mBtNext.setBackgroundResource(R.drawable.shape_zte_round_button_blue);
            mBtNext.setTextColor(getResources().getColor(R.color.white_100));
        } else {
            mBtNext.setEnabled(false);
            mBtNext.setBackgroundResource(R.drawable.shape_zte_round_button_grey);
            mBtNext.setTextColor(getResources().getColor(R.color.black_58));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.router_password_fragment_default, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its last result last as long as the
        // fragment, not the activity.
        mViewModel = new ViewModelProvider(this).get(RouterPasswordViewModel.class);
        setHasOptionsMenu(true);
        // The view model starts with MODIFICATION_FAIL, so the first delivery when the fragment
        // starts matches neither branch in onChanged and does nothing.
        mViewModel.mModificationResult.observe(this, this);
    }

    /**
     * Returns true for a non-empty, non-zero devMarkId and false for a zero devMarkId with a
     * non-empty moid.
     */
    private boolean useImeiToMarkRemoteId(String devMarkId, String moid) {
        if (!TextUtils.isEmpty(devMarkId) && Long.valueOf(devMarkId) != 0) {
            return true;
        } else if (Long.valueOf(devMarkId) == 0 && !TextUtils.isEmpty(moid)) {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_right_btn) {
            String oldPwd = "";
            if (!TextUtils.isEmpty(oldPwd)) {
                if (checkNewPassword()) {
                    mViewModel.modifyLoginPassword(mEditTextNewPwd.getText().toString().trim(),"", false);
                }
            } else {
                Utils.showToastShort(getContext(), getString(R.string.input_router_old_pwd_toast));
            }
            // Returning true marks the menu item as handled, so it is not passed on further.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the current LiveData value rather than the argument. MODIFICATION_FAIL matches no
     * branch, so a failed request shows nothing; on success the screen closes as if Back had been
     * pressed.
     */
    @Override
    public void onChanged(Object o) {
        if (mViewModel.mModificationResult.getValue() == RouterPasswordViewModel.RouterPwdModificationResultEnum.OLD_PWD_ERROR) {
            Utils.showToastShort(getContext(), getString(R.string.router_old_pwd_error));
        } else if (mViewModel.mModificationResult.getValue() == RouterPasswordViewModel.RouterPwdModificationResultEnum.MODIFICATION_SUCCESS) {
            getActivity().onBackPressed();
        }
    }
}
