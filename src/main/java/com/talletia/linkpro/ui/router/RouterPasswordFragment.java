/*
 * Runs the screen for changing the router's admin password, with fields for the old, new and
 * confirmed password. On every edit, checkPasswordinput validates the fields, and its result
 * enables or greys out the save menu item. Pressing save requires a non-empty old password and
 * passes the stricter length and match checks in checkNewPassword. It then asks
 * RouterPasswordViewModel to change the password. The fragment observes that view model's result:
 * an old-password error shows a toast, and success closes the screen. Each toggle button switches
 * its field between masked and plain text.
 */
package com.talletia.linkpro.ui.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.login.ForgetAdminPasswordHelpActivity;
import com.talletia.ztelink.reserved.utils.StringUtils;

public class RouterPasswordFragment extends BaseFragment implements Observer<Object> {
	private static final String TAG = "RouterPasswordFragment";
	/**
	 * Alpha applied to the save icon: 255 when saving is allowed, 50 for the dimmed state.
	 */
	private static final int IMAGE_ENABLE_ALPHA = 255;
	private static final int IMAGE_UNENABLE_ALPHA = 50;
	/**
	 * Inclusive bounds, checked only at save time by checkNewPassword. For example, a length of 4
	 * or 33 is rejected, and 5 or 32 is accepted.
	 */
	private static final int PWD_MAX_LENGTH = 32;
	private static final int PWD_MIN_LENGTH = 5;
	//view
	@BindView(R.id.textView_confirm_new_pwd_check_result)
	TextView mTextViewConfirmNewPwdCheckResult;
	@BindView(R.id.textView_new_pwd_check_result)
	TextView mTextViewNewPwdCheckResult;
	@BindView(R.id.textView_old_pwd_check_result)
	TextView mTextViewOldPwdCheckResult;
	@BindView(R.id.PWDStrengthTv)
	TextView mPwdStrengthTv;

	@BindView(R.id.editText_old_pwd)
	EditText mEditTextOldPwd;

	@BindView(R.id.editText_new_pwd)
	EditText mEditTextNewPwd;

	@BindView(R.id.editText_new_pwd_confirm)
	EditText mEditTextNewPwdConfirm;

	@BindView(R.id.toggleButton_old_pwd)
	ToggleButton mToggleButtonOldPwd;

	@BindView(R.id.toggleButton_new_pwd)
	ToggleButton mToggleButtonNewPwd;

	@BindView(R.id.toggleButton_new_pwd_confirm)
	ToggleButton mToggleButtonNewPwdConfirm;

	//variable
	private MenuItem mSaveMenuItem;
	private RouterPasswordViewModel mViewModel;
	private Menu mMenuSave;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is scoped to this fragment. Because the observer is registered in
		// onCreate, it follows the fragment's lifecycle rather than the view's.
		mViewModel = new ViewModelProvider(this).get(RouterPasswordViewModel.class);
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked.
		setHasOptionsMenu(true);
		mViewModel.mModificationResult.observe(this, this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.router_password_fragment, container, false);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.default_save, menu);
		// mMenuSave and mSaveMenuItem are assigned only here, and updateSaveMenuState uses both.
		// The TextWatchers call it, so they depend on this method having run.
		this.mMenuSave = menu;
		mSaveMenuItem = menu.findItem(R.id.menu_right_btn);
		// The item starts disabled and greyed. The following call then recalculates its state from
		// whatever the fields already contain.
		menu.setGroupEnabled(0, false);
		setMenuItemColor(menu.findItem(R.id.menu_right_btn), R.color.black_12);
		updateSaveMenuState();
	}

	private void setMenuItemColor(MenuItem item, int colorResId) {
		SpannableString title = new SpannableString(item.getTitle());
		title.setSpan(new ForegroundColorSpan(getResources().getColor(colorResId)),
				0, title.length(), 0);
		// Passing true makes the size 16 dip. Both spans cover the whole title.
		title.setSpan(new AbsoluteSizeSpan(16, true),
				0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		item.setTitle(title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_right_btn) {
			String oldPwd = mEditTextOldPwd.getText().toString().trim();
			// An empty old password stops the save with a toast, and neither new-password field is
			// checked.
			if (TextUtils.isEmpty(oldPwd)) {
				Utils.showToastShort(getContext(), getString(R.string.input_router_old_pwd_toast));
			} else {
				// Hides messages left from live validation so that checkNewPassword shows only its
				// own results.
				resetStatus();
				if (checkNewPassword()) {
					String isSupportLoginPwd = DeviceManagerEntry.getInstance(getContext()).getWebConfigValue(
							"IS_SUPPORT_MULIT_USER");
					// Only the exact string "true" counts. Any other value gives false.
					boolean isLocalLogin = "true".equals(isSupportLoginPwd);
					mViewModel.modifyLoginPassword(mEditTextNewPwd.getText().toString().trim(), oldPwd, isLocalLogin);
					// Re-enables the menu group after the request is sent, whatever the later
					// result is.
					mMenuSave.setGroupEnabled(0, true);
				}
			}
			// Returning true marks the save item as handled, even when validation failed.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void resetStatus() {
		mTextViewConfirmNewPwdCheckResult.setVisibility(View.GONE);
		mTextViewOldPwdCheckResult.setVisibility(View.GONE);
		mTextViewNewPwdCheckResult.setVisibility(View.GONE);
	}

	private boolean checkNewPassword() {
		String confirmPwd = mEditTextNewPwdConfirm.getText().toString().trim();
		String newPwd = mEditTextNewPwd.getText().toString().trim();
		// Measured after trimming, so surrounding spaces do not count toward the 5 to 32 limit.
		boolean newPwdLength = newPwd.length() >= PWD_MIN_LENGTH && newPwd.length() <= PWD_MAX_LENGTH;
		mTextViewNewPwdCheckResult.setVisibility(newPwdLength ? View.GONE : View.VISIBLE);
		if (!newPwdLength) {
			mTextViewNewPwdCheckResult.setText(R.string.router_pwd_length_must);
		}
		boolean confirmPwdLength = confirmPwd.length() >= PWD_MIN_LENGTH && confirmPwd.length() <= PWD_MAX_LENGTH;
		boolean same = newPwd.equals(confirmPwd);
		// For the confirmation field a length error takes priority over a mismatch. For example,
		// new "abcdef" with confirmation "abc" shows the length message, not the mismatch message.
		mTextViewConfirmNewPwdCheckResult.setVisibility(confirmPwdLength && same ? View.GONE : View.VISIBLE);
		if (!confirmPwdLength) {
			mTextViewConfirmNewPwdCheckResult.setText(R.string.router_pwd_length_must);
		} else if (!same) {
			mTextViewConfirmNewPwdCheckResult.setText(R.string.router_pwd_diff_hint);
		}
		return newPwdLength && confirmPwdLength && same ? true : false;
	}

	/**
	 * Live check that decides whether the save item is enabled. Empty fields are never marked as
	 * errors, so a blank form shows no messages, but it still returns false.
	 */
	private boolean checkPasswordinput() {
		boolean diff = false;
		boolean emptyInput = false;
		String confirmPwd = mEditTextNewPwdConfirm.getText().toString().trim();
		String newPwd = mEditTextNewPwd.getText().toString().trim();
		String oldPwd = mEditTextOldPwd.getText().toString().trim();
		// All messages are hidden first, so only problems in the current text remain visible.
		mTextViewConfirmNewPwdCheckResult.setVisibility(View.GONE);
		mTextViewNewPwdCheckResult.setVisibility(View.GONE);
		mTextViewOldPwdCheckResult.setVisibility(View.GONE);

		boolean newPwdEmpty = TextUtils.isEmpty(newPwd);
		if (!newPwdEmpty && !StringUtils.isLoginPasswordValid(newPwd)) {
			mTextViewNewPwdCheckResult.setVisibility(View.VISIBLE);
			mTextViewNewPwdCheckResult.setText(getString(R.string.manager_pwd_tip));
			diff = true;
		}

		// An invalid confirmation takes priority over a mismatch. A mismatch is reported only when
		// both new fields are non-empty.
		if (!TextUtils.isEmpty(confirmPwd) && !StringUtils.isLoginPasswordValid(confirmPwd)) {
			mTextViewConfirmNewPwdCheckResult.setText(getString(R.string.manager_pwd_tip));
			mTextViewConfirmNewPwdCheckResult.setVisibility(View.VISIBLE);
			diff = true;
		} else if (!TextUtils.isEmpty(confirmPwd) && !TextUtils.isEmpty(newPwd) && !newPwd.equals(confirmPwd)) {
			mTextViewConfirmNewPwdCheckResult.setText(getString(R.string.pwq_different_tip));
			mTextViewConfirmNewPwdCheckResult.setVisibility(View.VISIBLE);
			diff = true;
		}

		if (!TextUtils.isEmpty(oldPwd) && !StringUtils.isLoginPasswordValid(oldPwd)) {
			// The old-password message is only made visible. Its text is not set here, so the
			// layout's text is shown.
			mTextViewOldPwdCheckResult.setVisibility(View.VISIBLE);
			diff = true;
		}

		if (diff) {
			return false;
		}

		// Reached only when no field is invalid. Any remaining empty field still keeps saving
		// disabled.
		if (TextUtils.isEmpty(newPwd)
				|| TextUtils.isEmpty(confirmPwd)
				|| TextUtils.isEmpty(oldPwd)) {
			emptyInput = true;
		}

		return !emptyInput;
	}

	@Override
	public void initViews() {
		// The initial masking follows each toggle's current state. A checked toggle shows plain
		// text.
		setVisibilityOfInputPassword(mEditTextOldPwd, !mToggleButtonOldPwd.isChecked());
		setVisibilityOfInputPassword(mEditTextNewPwd, !mToggleButtonNewPwd.isChecked());
		setVisibilityOfInputPassword(mEditTextNewPwdConfirm, !mToggleButtonNewPwdConfirm.isChecked());
		mEditTextOldPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSaveMenuState();
			}
		});
		mEditTextNewPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString().trim();
				// The strength indicator is updated from the trimmed new password on every edit,
				// before the save state is recalculated.
				Utils.checkStrength(mPwdStrengthTv, input, getContext());
				updateSaveMenuState();
			}
		});
		mEditTextNewPwdConfirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSaveMenuState();
			}
		});
		// Only refreshes the messages for the starting text. The menu state is left to
		// updateSaveMenuState.
		checkPasswordinput();
	}

	@Override
	public void onChanged(Object o) {
		// The argument is ignored and the view model's current value is read instead. Any result
		// other than these two does nothing.
		if (mViewModel.mModificationResult.getValue()
				== RouterPasswordViewModel.RouterPwdModificationResultEnum.OLD_PWD_ERROR) {
			Utils.showToastShort(getContext(), getString(R.string.router_old_pwd_error));
		} else if (mViewModel.mModificationResult.getValue()
				== RouterPasswordViewModel.RouterPwdModificationResultEnum.MODIFICATION_SUCCESS) {
			// Success closes this screen by going back.
			getActivity().onBackPressed();
		}
	}

	private void updateSaveMenuState() {
		// Saving is enabled only when every field is filled and valid and the two new passwords
		// match.
		boolean availableSave = checkPasswordinput();
		mMenuSave.setGroupEnabled(0, availableSave);
		setMenuItemColor(mSaveMenuItem, availableSave ? R.color.black_90 : R.color.black_12);
		mSaveMenuItem.getIcon().setAlpha(availableSave ? IMAGE_ENABLE_ALPHA : IMAGE_UNENABLE_ALPHA);
	}

	@OnCheckedChanged({R.id.toggleButton_old_pwd, R.id.toggleButton_new_pwd, R.id.toggleButton_new_pwd_confirm})
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Maps each toggle to its own field. A checked toggle passes false, which shows plain
		// text.
		switch (buttonView.getId()) {
			case R.id.toggleButton_old_pwd:
				setVisibilityOfInputPassword(mEditTextOldPwd, !isChecked);
				break;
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

	@OnClick({R.id.textView_forget_pwd})
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.textView_forget_pwd) {
			// Opens the help screen for a forgotten admin password.
			getActivity().startActivity(new Intent(getActivity(), ForgetAdminPasswordHelpActivity.class));
		}
	}

	private void setVisibilityOfInputPassword(EditText editText, boolean show) {
		// The selection is saved and restored because changing the transformation method moves the
		// cursor.
		int pos1 = editText.getSelectionStart();
		int pos2 = editText.getSelectionEnd();
		// Passing true applies password masking, and false shows plain text.
		editText.setTransformationMethod(show ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
		editText.setSelection(pos1, pos2);
	}
}
