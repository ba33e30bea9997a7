/*
 * Holds and validates the PPPoE user name and password entered on PPPoEFragment. Each text watcher
 * validates its field, stores the new text and then recomputes clickable, which needs a valid name
 * and a valid password. The validators also set the matching error visibility and message LiveData
 * that the layout shows. Both fields allow at most 64 by ZUtil's byte count and only printable
 * ASCII, and only the password may be empty.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.app.Application;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

import lib.zte.router.util.ZUtil;

public class PPPoEViewModel extends AddHomecareRouterBaseViewModel {
    public MutableLiveData<String> name = new MutableLiveData<>();
    public MutableLiveData<String> pwd = new MutableLiveData<>();
    /**
     * clickable starts false and alpha at 0.5, so the next step looks disabled until
     * refreshClickable finds both fields valid.
     */
    public MutableLiveData<Boolean> clickable = new MutableLiveData<>(false);
    public MutableLiveData<Float> alpha  = new MutableLiveData<>(0.5f);

    public MutableLiveData<Integer> pppNameErrorVisible = new MutableLiveData<Integer>(View.GONE);
    public MutableLiveData<Integer> pppPwdErrorVisible = new MutableLiveData<Integer>(View.GONE);
    public MutableLiveData<String> pppNameErrorValue = new MutableLiveData<String>();
    public MutableLiveData<String> pppPwdErrorValue = new MutableLiveData<String>();

    public TextWatcher nameWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Validation runs on the text just typed, so the error shown matches the field.
            // setValue is skipped when the stored value is already equal, which avoids a redundant
            // LiveData emission.
            validateName(s.toString());
            String wifiName = s.toString();
            if (!wifiName.equals(getName().getValue())) {
                getName().setValue(s.toString());
            }
            // refreshClickable validates the stored name again and, if that passes, the stored
            // password, which also refreshes their error fields.
            refreshClickable();
        }
    };

    public TextWatcher pwdWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            validatePwd(s.toString());
            String wifiPwd = s.toString();
            if (!wifiPwd.equals(getPwd().getValue())) {
                getPwd().setValue(s.toString());
            }
            refreshClickable();
        }
    };

    public PPPoEViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Accepts only printable ASCII, codes 32 (space) through 126 (~). For example "ab c" passes,
     * while a tab (9) or "é" (233) fails. An empty string passes, since the loop never runs.
     */
    public boolean isASCII(String str) {
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            int temp = (int) ch[i];
            if (temp < 32 || temp > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * The visibility is reset first, so only the first failing rule is shown. Rules are checked in
     * order: length over 64, empty, non-ASCII. A 70-byte name with non-ASCII characters therefore
     * reports the length message. Returns true only when all three rules pass.
     */
    public final boolean validateName(String name) {
        pppNameErrorVisible.setValue(View.GONE);
        int nameLength = ZUtil.getLengthStringToByte(name);
        if(nameLength > 64) {
            pppNameErrorVisible.setValue(View.VISIBLE);
            pppNameErrorValue.setValue(getString(R.string.hrouter_string_swichmode_check_name_length));
            return false;
        }else if (nameLength < 1){
            pppNameErrorVisible.setValue(View.VISIBLE);
            pppNameErrorValue.setValue(getString(R.string.hrouter_string_swichmode_check_name_notnull));
            return false;
        }else if(!isASCII(name)){
            pppNameErrorVisible.setValue(View.VISIBLE);
            pppNameErrorValue.setValue(getString(R.string.hrouter_string_wifi_pwd_asciierror_tip));
            return false;
        }else{
            return true;
        }
    }

    /**
     * Null or empty passes with the error hidden. Otherwise the same 64-byte limit and ASCII rule
     * as the name apply, with length checked first.
     */
    public final boolean validatePwd(String pwd) {
        pppPwdErrorVisible.setValue(View.GONE);
        // 密码可以为空
        if ((pwd == null || TextUtils.isEmpty(pwd))) {
            return true;
        }
        if (ZUtil.getLengthStringToByte(pwd) > 64) {
            pppPwdErrorVisible.setValue(View.VISIBLE);
            pppPwdErrorValue.setValue(getString(R.string.hrouter_string_swichmode_check_pwd_length));
            return false;
        }else if(!isASCII(pwd)){
            pppPwdErrorVisible.setValue(View.VISIBLE);
            pppPwdErrorValue.setValue(getString(R.string.hrouter_string_wifi_pwd_asciierror_tip));
            return false;
        }
        return true;
    }

    public final void refreshClickable() {
        // && short-circuits: when the name fails, validatePwd is not called and the password error
        // keeps its previous state.
        clickable.setValue(validateName(getName().getValue()) && validatePwd(getPwd().getValue()));
    }

    public MutableLiveData<Float> getAlpha() {
        return alpha;
    }

    public MutableLiveData<Boolean> getClickable() {
        return clickable;
    }

    public void setAlpha(Float alpha) {
        this.alpha.setValue(alpha);
    }

    public void setClickable(Boolean clickable) {
        this.clickable.setValue(clickable);
    }

    public MutableLiveData<String> getName() {
        return name;
    }

    public MutableLiveData<String> getPPPoENameErrorValue() {
        return pppNameErrorValue;
    }

    public MutableLiveData<Integer> getPPPoENameErrorVisible() {
        return pppNameErrorVisible;
    }

    public MutableLiveData<String> getPPPoEPWDErrorValue() {
        return pppPwdErrorValue;
    }

    public MutableLiveData<Integer> getPPPoEPWDErrorVisible() {
        return pppPwdErrorVisible;
    }

    public MutableLiveData<String> getPwd() {
        return pwd;
    }

    public void setName(String name) {
        this.name.setValue(name);
    }

    /**
     * PPPoEFragment uses this to show the empty-name error before any text is typed.
     */
    public void setPPPoENameErrorValue(String name) {
        this.pppNameErrorValue.setValue(name);
    }

    public void setPPPoENameErrorVisible(Integer visible) {
        this.pppNameErrorVisible.setValue(visible);
    }

    public void setPPPoEPWDErrorValue(String visible) {
        this.pppPwdErrorValue.setValue(visible);
    }

    public void setPPPoEPWDErrorVisible(Integer visible) {
        this.pppPwdErrorVisible.setValue(visible);
    }

    public void setPwd(String pwd) {
        this.pwd.setValue(pwd);
    }
}
