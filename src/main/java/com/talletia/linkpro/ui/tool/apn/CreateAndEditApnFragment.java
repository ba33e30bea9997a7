/*
 * Shows one APN profile in a form so the user can create a new profile or edit an existing one,
 * and passes the result to ApnViewModel to create or delete it. onCreate reads the mode, item
 * index, checked index, default-entry count and limits from the host activity's intent, then
 * observes the view model's profile LiveData. Each emission runs updateUI, which in edit mode
 * fills the fields from the chosen list entry and records their first values. Row clicks open
 * choice or text dialogs that validate input and write it back into the TextViews, and those
 * TextViews are the form's only state. Saving rebuilds the name list, validates, and builds an
 * ApnConfigItemInfo from the displayed text; a successful create or delete finishes the activity.
 */
package com.talletia.linkpro.ui.tool.apn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.data.ApnAuthMode;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.reserved.utils.StringUtils;
import com.talletia.ztelink.reserved.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
@SuppressLint("InvalidR2Usage")
public class CreateAndEditApnFragment extends BaseFragment implements Observer<Object> {

    private static final String TAG = "CreateAndEditApnFragment";
    /**
     * Views bound from the create_apn_fragment layout; the value TextViews also act as the form
     * model, read back by saveAPN and compared against the first-entry snapshots.
     */
    @BindView(R.id.textview_profile)
    TextView mTextViewProfile;
    @BindView(R.id.id_profile_name)
    TextView mTextViewProfileTitle;
    @BindView(R.id.id_apn_title)
    TextView mTextViewApnTitle;
    @BindView(R.id.textview_apn)
    TextView mTextViewApnValue;
    @BindView(R.id.textview_pdptype)
    TextView mTextViewPdpType;
    @BindView(R.id.textview_user)
    TextView mTextViewUser;
    @BindView(R.id.textview_password)
    TextView mTextViewPassword;
    @BindView(R.id.textview_authenti)
    TextView mTextViewAuthenticate;
    @BindView(R.id.buttonDEletedapn)
    Button mButtonDEleteApn;
    @BindView(R.id.relativeLayout_profile)
    RelativeLayout mRelativeLayoutProfile;
    @BindView(R.id.relativeLayout_apn)
    RelativeLayout mRelativeLayoutApn;
    @BindView(R.id.relativeLayout_user)
    RelativeLayout mRelativeLayoutUser;
    @BindView(R.id.relativeLayout_password)
    RelativeLayout mRelativeLayoutPassword;
    @BindView(R.id.relativeLayout_pdptype)
    RelativeLayout mRelativeLayoutPdpType;
    @BindView(R.id.relativeLayout_authenti)
    RelativeLayout mRelativeLayoutAuthenticate;
    /**
     * Profile names of the manual list, refilled by saveCreateApn just before validation; its size
     * also becomes the index of a newly created profile.
     */
    private List<String> mApnList;
    /**
     * Either "create_apn" or "edit_apn"; this initial value is replaced in onCreate by the
     * intent's "type" extra.
     */
    private String mType = "create_apn";
    /**
     * Position of the edited profile within the manual or auto list; it is also the position
     * passed to deleteApn and the index saved in edit mode.
     */
    private int mItemId;
    /**
     * Index from the "checkid" extra; when it equals mItemId the entry is shown read-only and
     * cannot be saved or deleted.
     */
    private int mCheckId;
    /**
     * Entries whose index is below this count are read-only, e.g. with 2 defaults, items 0 and 1
     * are locked and item 2 is editable.
     */
    private int mDefaultApnSize;
    /**
     * When this is "ipv4v6", the third PDP choice is labeled "IPv4v6"; any other value labels it
     * "IPv4&IPv6".
     */
    private String mIpv6SupportStatus;
    /**
     * Tell showSingleChoiceDialog whether a chosen position maps to a PDP label or an
     * authentication label.
     */
    private static final int PDP_TYPE = 0;
    private static final int AUTHENTICATE_TYPE = 1;

    /**
     * Field texts captured after an edit-mode fill, which iSEditUi compares with the current
     * texts; they stay null in create mode.
     */
    private String mFirstEnterPdpType;
    private String mFirstEnterProfile;
    private String mFirstEnterApnValue;
    private String mFirstEnterAuthenticate;
    private String mFirstEnterUser;
    private String mFirstEnterPassword;
    /**
     * Upper bound of the length quantifier in the profile-name pattern built by
     * isApnProfileNameValid.
     */
    private int mApnProfileNameMaxLength;
    /**
     * "manual" selects the manual profile list in updateUI; any other value selects the auto list.
     */
    private String mApnType;

    ApnViewModel mApnViewModel;
    /**
     * Latest value of the view model's LiveData, stored by updateUI; saveCreateApn does nothing
     * while it is null.
     */
    private ApnProfileInfo mApnProfileInfo;

    /**
     * The list is created here, so saveCreateApn and checkExistSameNameProfile never work on a
     * null list.
     */
    public CreateAndEditApnFragment() {
        mApnList = new ArrayList<>();
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    /**
     * Marks the profile and APN titles as required with a red star and gives the password field a
     * masked input type.
     */
    @Override
    public void initViews() {
        setAppendRedStar(mTextViewProfileTitle);
        setAppendRedStar(mTextViewApnTitle);
        mTextViewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Locked entries (the checked entry or a default entry in edit mode) leave at once, as do
     * forms with no changes; only an edited form asks whether to save.
     */
    @Override
    public void onBackPressed() {
        if (!mType.equals("create_apn") && ((mItemId == mCheckId) || (mItemId < mDefaultApnSize))) {
            getActivity().finish();
        } else {
            if (!iSEditUi()) {
                getActivity().finish();
            } else {
                showSaveOrNotDialog();
            }
        }
    }

    /**
     * Returns true once any of the six displayed values differs from its snapshot. With no
     * snapshot (create mode, or edit data not yet loaded) it returns false, so back exits without
     * a prompt.
     */
    private boolean iSEditUi() {

        if (mFirstEnterPdpType == null
                || mFirstEnterProfile == null
                || mFirstEnterApnValue == null
                || mFirstEnterAuthenticate == null
                || mFirstEnterUser == null
                || mFirstEnterPassword == null) {

            return false;
        }

        if (!mFirstEnterPdpType.equals(String.valueOf(mTextViewPdpType.getText()))
                || !mFirstEnterProfile.equals(String.valueOf(mTextViewProfile.getText()))
                || !mFirstEnterApnValue.equals(String.valueOf(mTextViewApnValue.getText()))
                || !mFirstEnterAuthenticate.equals(String.valueOf(mTextViewAuthenticate.getText()))
                || !mFirstEnterUser.equals(String.valueOf(mTextViewUser.getText()))
                || !mFirstEnterPassword.equals(String.valueOf(mTextViewPassword.getText()))
        ) {
            return true;
        }

        return false;
    }

    /**
     * Any emission redraws the form; updateUI reads the value again from the view model and
     * ignores this argument.
     */
    @Override
    public void onChanged(Object info) {
        this.updateUI();
    }

    /**
     * Shared by create and delete: success closes the host activity, while failure leaves the
     * screen open with the user's input untouched.
     */
    private ExcuteDoneCallBack<Boolean> mCreateOrDeleteApnDone = new ExcuteDoneCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean info) {
            getActivity().finish();
        }

        @Override
        public void onFailure() {

        }
    };

    /**
     * Sends each row click to a dialog: the PDP and authentication rows use a single-choice
     * dialog, the text rows use an edit dialog, and the delete button asks for confirmation.
     */
    @OnClick({R.id.relativeLayout_pdptype, R.id.relativeLayout_profile, R.id.relativeLayout_apn, R.id.relativeLayout_authenti,
            R.id.relativeLayout_user, R.id.relativeLayout_password, R.id.buttonDEletedapn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_pdp_type: // pdp type
                // The third label offered depends on the reported IPv6 support, and
                // showSingleChoiceDialog writes back whichever label is offered here.
                if ("ipv4v6".equals(mIpv6SupportStatus)) {
                    String[] pdptype = {"IPv4", "IPv6", "IPv4v6"}; // IPv4v6
                    showSingleChoiceDialog(String.valueOf(mTextViewPdpType.getText()), getString(R.string.pdp_type), pdptype, mTextViewPdpType, PDP_TYPE);
                } else {
                    String[] pdptype = {"IPv4", "IPv6", "IPv4&IPv6"}; // IPv4&IPv6
                    showSingleChoiceDialog(String.valueOf(mTextViewPdpType.getText()), getString(R.string.pdp_type), pdptype, mTextViewPdpType, PDP_TYPE);
                }
                break;

            case R.id.relativeLayout_authenticate: // 认证方式
                // This order must match the position mapping in showSingleChoiceDialog: 0 is NONE,
                // 1 is CHAP, 2 is PAP.
                String[] authenticate = {"NONE", "CHAP", "PAP"};
                showSingleChoiceDialog(String.valueOf(mTextViewAuthenticate.getText()), getString(R.string.authentication), authenticate, mTextViewAuthenticate, AUTHENTICATE_TYPE);
                break;
            case R.id.relativeLayout_apn: // APN
                // Each text row passes its own title, which showEditTextDialog later compares to
                // choose the validation rule.
                showEditTextDialog(getString(R.string.apn), String.valueOf(mTextViewApnValue.getText()), mTextViewApnValue);
                break;
            case R.id.relativeLayout_user: // user
                showEditTextDialog(getString(R.string.user_name), String.valueOf(mTextViewUser.getText()), mTextViewUser);
                break;
            case R.id.relativeLayout_password: // pswd
                showEditTextDialog(getString(R.string.user_password), String.valueOf(mTextViewPassword.getText()), mTextViewPassword);
                break;
            case R.id.relativeLayout_profile: // profile
                showEditTextDialog(getString(R.string.profile_name), String.valueOf(mTextViewProfile.getText()), mTextViewProfile);
                break;
            case R.id.button_delete_apn:
                // Deletes the entry at the edited index once the user confirms.
                showDeleteDialog(mItemId);
                break;
        }
    }

    /**
     * Returns true if another profile already uses the name. When editing, a match at the
     * profile's own index is ignored: with names ["a","b"] and mItemId 1, "b" is accepted, while
     * in create mode "b" is rejected.
     */
    public boolean checkExistSameNameProfile(String s) {
        for (int i = 0; i < mApnList.size(); ++i) {
            if (s.equals(mApnList.get(i))) {
                if (mType.equals("create_apn")) {
                    return true;
                } else {
                    if (mItemId != i) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the name list from the manual profiles before validating, so the duplicate check
     * and the new index use the latest view model data. Both the save menu item and the Save
     * button of the leave dialog call this method.
     */
    private void saveCreateApn() {
        if (null == mApnProfileInfo) {
            return;
        }
        mApnList.clear();
        List<APNConfigItem> APNProfileList = mApnProfileInfo.getmApnManualProfileList();
        for (APNConfigItem info : APNProfileList) {
            mApnList.add(info.getProfileName());
        }

        if (checkInput()) {
            saveAPN();
        }
    }

    /**
     * Checks the profile name first (placeholder, empty, duplicate), then the APN; the first
     * failure shows a toast and stops the save. The "unset" placeholder counts as empty.
     */
    private boolean checkInput() {
        String apnVal = mTextViewApnValue.getText().toString();
        String resource = getResources().getString(R.string.unset);

        if (!checkProfileName()) {
            return false;
        }

        if (resource.equals(apnVal) || apnVal.isEmpty()) {
            Toast.makeText(getContext().getApplicationContext(),
                    getString(R.string.apn_notnull), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * The placeholder shown for empty fields is treated like an empty string, so a never-set name
     * is rejected.
     */
    private boolean checkProfileName() {
        String resource = getResources().getString(R.string.unset);
        String profileVal = mTextViewProfile.getText().toString();

        if (resource.equals(profileVal) || profileVal.isEmpty()) {
            Toast.makeText(getContext().getApplicationContext(),
                    getString(R.string.profile_notnull), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // if same name
            if (checkExistSameNameProfile(profileVal)) {
                Toast.makeText(getContext().getApplicationContext(),
                        getString(R.string.profilename_repeated), Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

    /**
     * Runs on OK in the APN edit dialog, where false keeps the dialog open; empty input and input
     * rejected by StringUtils.isApnValid show different errors.
     */
    private boolean checkApnValid(String apn) {
        if ("".equals(apn)) {
            UIUtils.showErrorMessage(R.string.apn_notnull, getContext());
            return false;
        } else {
            if (!StringUtils.isApnValid(apn)) {
                UIUtils.showErrorMessage(R.string.apn_invalid, getContext());
                return false;
            }
        }
        return true;
    }

    /**
     * Used by the profile edit dialog; unlike checkProfileName it checks format and length, not
     * duplicates, which are caught only at save time.
     */
    private boolean checkProfileNameValid(String profileName) {
        if ("".equals(profileName)) {
            UIUtils.showErrorMessage(R.string.profile_notnull, getContext());
            return false;
        }
        if (!isApnProfileNameValid(profileName, mApnProfileNameMaxLength)) {
            UIUtils.showErrorMessage(R.string.profilename_invalid, getContext());
            return false;
        }
        return true;
    }

    /**
     * Accepts letters, digits, space and the listed punctuation, from one to maxLength characters;
     * with maxLength 32 the pattern ends in {1,32}$, so a 33-character name fails.
     */
    private boolean isApnProfileNameValid(String val, int maxLength) {
        String pattern = "^[0-9a-zA-Z\\.!#\\(\\)\\*\\+%\\-=\\?@\\[\\]\\^_\\{\\}\\|~:, ]{1," + maxLength + "}$";
        return val.matches(pattern);
    }

    /**
     * Builds a manual-mode item from the displayed texts. The PDP label decides which of the IPv4
     * and IPv6 credential sets is filled, and dual-stack labels fill both with the same values.
     * Placeholder user and password become empty strings, and the authentication label is
     * lowercased before parsing.
     */
    private void saveAPN() {

        ApnConfigItemInfo apnInfo = new ApnConfigItemInfo();
        apnInfo.setmApnMode(ApnModeType.fromStringValue("manual"));
        apnInfo.setmProfileName(String.valueOf(mTextViewProfile.getText()));
        // A new profile takes the next position: with three names in mApnList, the index is "3".
        // An edit keeps the item's own index.
        if (mType.equals("create_apn")) {
            apnInfo.setmIndex(String.valueOf(mApnList.size()));
        } else {
            apnInfo.setmIndex(String.valueOf(mItemId));
        }

        if ("IPv4".equals(mTextViewPdpType.getText())) {
            apnInfo.setmPdpType(PdpType.fromStringValue("IPv4"));
            apnInfo.setmIpv4PppAuthMode(ApnAuthMode.fromStringValue(String.valueOf(mTextViewAuthenticate.getText()).toLowerCase()));
            apnInfo.setmIpv4PppPassword(String.valueOf(mTextViewPassword.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewPassword.getText()));
            apnInfo.setmIpv4PppUsername(String.valueOf(mTextViewUser.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewUser.getText()));
            apnInfo.setmIpv4WanApn(String.valueOf(mTextViewApnValue.getText()));
        } else if ("IPv6".equals(mTextViewPdpType.getText())) {
            apnInfo.setmPdpType(PdpType.fromStringValue("IPv6"));
            apnInfo.setmIpv6PppAuthMode(ApnAuthMode.fromStringValue(String.valueOf(mTextViewAuthenticate.getText()).toLowerCase()));
            apnInfo.setmIpv6PppPassword(String.valueOf(mTextViewPassword.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewPassword.getText()));
            apnInfo.setmIpv6PppUsername(String.valueOf(mTextViewUser.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewUser.getText()));
            apnInfo.setmIpv6WanApn(String.valueOf(mTextViewApnValue.getText()));
        } else if ("IPv4v6".equals(mTextViewPdpType.getText()) || "IPv4&IPv6".equals(mTextViewPdpType.getText())) {
            if ("IPv4v6".equals(mTextViewPdpType.getText())) {
                apnInfo.setmPdpType(PdpType.fromStringValue("IPv4v6"));
            } else {
                apnInfo.setmPdpType(PdpType.fromStringValue("IPv4&IPv6"));
            }
            apnInfo.setmIpv4PppAuthMode(ApnAuthMode.fromStringValue(String.valueOf(mTextViewAuthenticate.getText()).toLowerCase()));
            apnInfo.setmIpv4PppPassword(String.valueOf(mTextViewPassword.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewPassword.getText()));
            apnInfo.setmIpv4PppUsername(String.valueOf(mTextViewUser.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewUser.getText()));
            apnInfo.setmIpv4WanApn(String.valueOf(mTextViewApnValue.getText()));

            apnInfo.setmIpv6PppAuthMode(ApnAuthMode.fromStringValue(String.valueOf(mTextViewAuthenticate.getText()).toLowerCase()));
            apnInfo.setmIpv6PppPassword(String.valueOf(mTextViewPassword.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewPassword.getText()));
            apnInfo.setmIpv6PppUsername(String.valueOf(mTextViewUser.getText()).equals(getString(R.string.unset)) ? "" : String.valueOf(mTextViewUser.getText()));
            apnInfo.setmIpv6WanApn(String.valueOf(mTextViewApnValue.getText()));
        }
        // createApn is called for both new and edited items; the index set above is the only field
        // that differs between the two modes.
        mApnViewModel.createApn(apnInfo, mCreateOrDeleteApnDone);
    }

    /**
     * In edit mode, fills the form from the selected list entry and then locks checked or default
     * entries. In create mode, hides delete and clears the password's input type.
     */
    private void updateUI() {
        mApnProfileInfo = mApnViewModel.mApnProfileInfo.getValue();

        if (null != mApnProfileInfo && mType.equals("edit_apn")) {
            // get APN list
            List<APNConfigItem> apnConfigItemList = null;
            if (mApnType.equals("manual")) {
                apnConfigItemList = mApnProfileInfo.getmApnManualProfileList();
            } else {
                apnConfigItemList = mApnProfileInfo.getmApnAutoProfileList();
            }

            // Get item information
            APNConfigItem info = apnConfigItemList.get(mItemId);
            showIpv4v6InfoForManulMode(info);
        }

        // the checked profile and the default profiles can be neither edited nor deleted
        if (mType != null) {
            if (mType.equals("edit_apn")) {
                if (mItemId == mCheckId || (mItemId < mDefaultApnSize)) {
                    // Removing the click listeners keeps every edit dialog from opening for a
                    // locked entry.
                    mRelativeLayoutPdpType.setOnClickListener(null);
                    mRelativeLayoutProfile.setOnClickListener(null);
                    mRelativeLayoutApn.setOnClickListener(null);
                    mRelativeLayoutAuthenticate.setOnClickListener(null);
                    mRelativeLayoutUser.setOnClickListener(null);
                    mRelativeLayoutPassword.setOnClickListener(null);
                    mButtonDEleteApn.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (mType.equals("create_apn")) {
            // A profile that does not exist yet has nothing to delete.
            mButtonDEleteApn.setVisibility(View.INVISIBLE);
            mTextViewPassword.setInputType(InputType.TYPE_NULL);
        }
    }

    /**
     * Converts the stored item with ProfileInfo and shows one address family's values: type "IP"
     * appears as "IPv4" with IPv4 values, "IPv6" uses IPv6 values, and any other type keeps its
     * own label with IPv4 values. An empty user or password shows the "unset" placeholder. The
     * final texts become the snapshots that iSEditUi compares against.
     */
    private void showIpv4v6InfoForManulMode(APNConfigItem info) {
        ProfileInfo profile = ProfileInfo.createIpv4v6ProfileInfoFromAPNConfigItem(info);
        ZLog.d(TAG, "profile " + profile.pdpString);
        if ("IP".equals(profile.pdpString)) {
            mTextViewPdpType.setText("IPv4");
            mTextViewApnValue.setText(profile.ipv4ApnName);
            mTextViewAuthenticate.setText(profile.ipv4ChapString.toUpperCase());

            if (TextUtils.isEmpty(profile.ipv4UserName)) {
                mTextViewUser.setText(R.string.unset);
            } else {
                mTextViewUser.setText(profile.ipv4UserName);
            }

            if (TextUtils.isEmpty(profile.ipv4Password)) {
                // When the placeholder is shown, the field's input type is cleared; a real
                // password gets the masked password type instead.
                mTextViewPassword.setText(R.string.unset);
                mTextViewPassword.setInputType(InputType.TYPE_NULL);
            } else {
                mTextViewPassword.setText(profile.ipv4Password);
                mTextViewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else if ("IPv6".equals(profile.pdpString)) {
            mTextViewPdpType.setText(profile.pdpString);
            mTextViewApnValue.setText(profile.ipv6ApnName);
            mTextViewAuthenticate.setText(profile.ipv6ChapString.toUpperCase());

            if (TextUtils.isEmpty(profile.ipv6UserName)) {
                mTextViewUser.setText(R.string.unset);
            } else {
                mTextViewUser.setText(profile.ipv6UserName);
            }

            if (TextUtils.isEmpty(profile.ipv6Password)) {
                mTextViewPassword.setText(R.string.unset);
                mTextViewPassword.setInputType(InputType.TYPE_NULL);
            } else {
                mTextViewPassword.setText(profile.ipv6Password);
                mTextViewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        } else {
            mTextViewPdpType.setText(profile.pdpString);
            mTextViewApnValue.setText(profile.ipv4ApnName);
            mTextViewAuthenticate.setText(profile.ipv4ChapString.toUpperCase());

            if (TextUtils.isEmpty(profile.ipv4UserName)) {
                mTextViewUser.setText(R.string.unset);
            } else {
                mTextViewUser.setText(profile.ipv4UserName);
            }

            if (TextUtils.isEmpty(profile.ipv4Password)) {
                mTextViewPassword.setText(R.string.unset);
                mTextViewPassword.setInputType(InputType.TYPE_NULL);
            } else {
                mTextViewPassword.setText(profile.ipv4Password);
                mTextViewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }

        // Snapshots are taken only after every field is set, so they match exactly what the user
        // sees on entry.
        mTextViewProfile.setText(profile.mFileName);
        mFirstEnterPdpType = String.valueOf(mTextViewPdpType.getText());
        mFirstEnterProfile = String.valueOf(mTextViewProfile.getText());
        mFirstEnterApnValue = String.valueOf(mTextViewApnValue.getText());
        mFirstEnterAuthenticate = String.valueOf(mTextViewAuthenticate.getText());
        mFirstEnterUser = String.valueOf(mTextViewUser.getText());
        mFirstEnterPassword = String.valueOf(mTextViewPassword.getText());
    }

    /**
     * Reads the launch parameters from the host activity's intent, and absent integer extras
     * default to 0. Observing with this fragment as both lifecycle owner and observer ties updates
     * to its lifecycle and routes them to onChanged.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        mType = intent.getStringExtra("type");
        mItemId = intent.getIntExtra("itemid", 0);
        mCheckId = intent.getIntExtra("checkid", 0);
        mDefaultApnSize = intent.getIntExtra("defaultapnsize", 0);
        mIpv6SupportStatus = intent.getStringExtra("ipv6supportstatus");
        mApnProfileNameMaxLength = intent.getIntExtra("apnprofilenamemaxlen", 0);
        mApnType = intent.getStringExtra("apntype");
        // The view model is scoped to this fragment, so the LiveData observed here is the same one
        // that createApn and deleteApn are called on.
        mApnViewModel = new ViewModelProvider(this).get(ApnViewModel.class);
        mApnViewModel.mApnProfileInfo.observe(this, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the save item that onPrepareOptionsMenu shows or hides and that
        // onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * Hides save for the same locked entries that updateUI makes read-only, so such entries cannot
     * be saved from the menu.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // the checked profile and the default profiles cannot be saved
        if (mType.equals("edit_apn") && (mItemId == mCheckId || (mItemId < mDefaultApnSize))) {
            menu.findItem(R.id.item_save).setVisible(false);
        } else {
            menu.findItem(R.id.item_save).setVisible(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_apn_fragment, container, false);
        return view;
    }

    /**
     * The save item runs validation and may call createApn; all other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_save:
                saveCreateApn();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Appends a star and colors only that character red: "APN" becomes "APN*" with start 3 and end
     * 4, so the span covers just the star. A null view is logged and ignored.
     */
    public static void setAppendRedStar(TextView textView) {
        if (null == textView) {
            ZLog.e(TAG, "setAppendRedStar Parameters is Wrong!");
            return;
        }
        String oriStr = textView.getText().toString();
        oriStr = oriStr + "*";
        int start = oriStr.lastIndexOf("*");
        int end = oriStr.length();
        if (oriStr != null && !oriStr.isEmpty() && (start == (end - 1))) {
            Spannable spannable = new SpannableString(oriStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    Color.rgb(0xFF, 0x00, 0x00));
            spannable.setSpan(colorSpan, start, end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannable);
        }
    }

    /**
     * Deletion runs only on the positive button and goes through the same callback as create, so
     * success closes the activity; cancel does nothing.
     */
    private void showDeleteDialog(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(getString(R.string.delete)));
        builder.setMessage(getString(R.string.delete_apn_msg));
        builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mApnViewModel.deleteApn(pos, mCreateOrDeleteApnDone);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown when leaving an edited form: Save validates and saves, and the activity closes only if
     * createApn succeeds; Discard closes the activity without saving.
     */
    private void showSaveOrNotDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.wifi_settings_save_confirm_message));
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveCreateApn();
            }
        });
        builder.setNegativeButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Preselects the entry that matches the current text, with both lists sharing positions: IPv4
     * or NONE is 0, IPv6 or CHAP is 1, either dual-stack label or PAP is 2, and anything else
     * falls back to 0. A tap writes the label for that position and closes the dialog; OK only
     * closes it.
     */
    private void showSingleChoiceDialog(String modeType, String title, String[] modes,
                                        final TextView view, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(title));
        int index = 0;
        switch (modeType) {
            case "IPv4":
            case "NONE":
                index = 0;
                break;

            case "IPv6":
            case "CHAP":
                index = 1;
                break;

            case "IPv4v6":
            case "IPv4&IPv6":
            case "PAP":
                index = 2;
                break;

            default:
                break;
        }
        builder.setSingleChoiceItems(modes, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        if (type == PDP_TYPE) {
                            view.setText("IPv4");
                        } else {
                            view.setText("NONE");
                        }
                        break;
                    case 1:
                        if (type == PDP_TYPE) {
                            view.setText("IPv6");
                        } else {
                            view.setText("CHAP");
                        }
                        break;
                    case 2:
                        if (type == PDP_TYPE) {
                            // The dual-stack label follows the options passed in, so it matches
                            // the list that onClick built from mIpv6SupportStatus.
                            if ("IPv4v6".equals(modes[2])) {
                                view.setText("IPv4v6");
                            } else {
                                view.setText("IPv4&IPv6");
                            }
                        } else {
                            view.setText("PAP");
                        }
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });

        builder.setPositiveButton(getText(R.string.btn_ok), null);
        AlertDialog alert_dialog = builder.create();
        alert_dialog.show();
    }

    /**
     * Opens a text dialog prefilled with the field's value, with the "unset" placeholder shown as
     * empty; the dialog title selects which validation runs on OK. It cannot be cancelled by
     * touching outside the dialog.
     */
    private void showEditTextDialog(final String title, String str, final TextView displayView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(title));
        builder.setCancelable(false);

        final EditText et = new EditText(getContext());
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        String string = str.equals(getString(R.string.unset)) ? "" : str;
        et.setText(string);
        builder.setView(et);

        // Places the cursor at the end of the prefilled text.
        if (et.getText() != null) {
            et.setSelection(et.getText().length());
        } else {
            et.setSelection(0);
        }
        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.setPositiveButton(getString(R.string.btn_ok), null);

        final AlertDialog alert_dialog = builder.create();
        // Shows the soft keyboard 300 ms after the dialog appears; the timer cancels itself after
        // its single run.
        alert_dialog.setOnShowListener(dialogInterface -> {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et, 0);
                    timer.cancel();
                }
            }, 300);
        });
        alert_dialog.show();

        // The OK listener is replaced after show(), since the buttons exist only then; this
        // listener dismisses the dialog only on valid input, so a failed check keeps it open for
        // correction.
        alert_dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile name and APN use their validators, while user and password only reject
                // empty input; a title matching none of these closes the dialog without changing
                // the field.
                if (title.equals(getString(R.string.profile_name))) {
                    if (checkProfileNameValid(String.valueOf(et.getText())) == false) {
                        return;
                    } else {
                        displayView.setText(et.getText());
                    }
                } else if (title.equals(getString(R.string.apn))) {
                    if (checkApnValid(String.valueOf(et.getText())) == false) {
                        return;
                    } else {
                        displayView.setText(et.getText());
                    }
                } else if (title.equals(getString(R.string.user_name))) {
                    if (TextUtils.isEmpty(String.valueOf(et.getText()))) {
                        Toast.makeText(getContext().getApplicationContext(),
                                getString(R.string.username_notnull), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        displayView.setText(et.getText());
                    }
                } else if (title.equals(getString(R.string.user_password))) {
                    if (TextUtils.isEmpty(String.valueOf(et.getText()))) {
                        Toast.makeText(getContext().getApplicationContext(),
                                getString(R.string.pwd_notnull), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        displayView.setText(et.getText());
                        // Restores password masking, which may have been cleared while the
                        // placeholder was shown.
                        mTextViewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
                alert_dialog.dismiss();
            }
        });
    }
}
