/*
 * Holds the rename screen's state as LiveData for the fragment and layout, and sends the new name
 * to the backend. changeName picks the oid to rename, posts the nickname, and reports 1 or 2
 * through changeNameResult. On success it also refreshes the router data and, for the current
 * device, writes the name to the router itself. MyTextWatcher copies each edit into routerName and
 * toggles nameTooLongVisible from the name's byte length. The setters use setValue, so they must
 * be called on the main thread.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.changeRouterName;

import android.app.Application;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.util.ZUtil;

public class ChangeRouterNameViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * Oid passed in by the fragment; when it is set and differs from the current device's oid, it
     * is the one that gets renamed.
     */
    public String oid;
    public MutableLiveData<String> routerName=new MutableLiveData<>();
    /**
     * One flag per room button; the fragment's onClick sets at most one of them true.
     */
    public MutableLiveData<Boolean> selectOne=new MutableLiveData<>();
    public MutableLiveData<Boolean> selectTwo=new MutableLiveData<>();
    public MutableLiveData<Boolean> selectThree=new MutableLiveData<>();
    public MutableLiveData<Boolean> selectFour=new MutableLiveData<>();
    public MutableLiveData<Boolean> selectFive=new MutableLiveData<>();
    public MutableLiveData<Boolean> selectSix=new MutableLiveData<>();
    /**
     * Next starts disabled and dimmed to 0.5 alpha until a valid name arrives.
     */
    public MutableLiveData<Boolean> nextClickable=new MutableLiveData<>(false);
    public MutableLiveData<Float> nextAlpha=new MutableLiveData<>(0.5f);
    /**
     * 1 means the rename succeeded, 2 that the request failed.
     */
    public MutableLiveData<Integer> changeNameResult=new MutableLiveData<>();
    /**
     * View.VISIBLE when the name exceeds 63 by byte count, else View.GONE.
     */
    public MutableLiveData<Integer> nameTooLongVisible=new MutableLiveData<>(View.GONE);
    public ChangeRouterNameViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Requires a current device, since its oid is read without a null check. Example: with current
     * oid A and this.oid empty or A, it renames A; with this.oid B, it renames B, the refresh
     * targets B, and the router-side write is skipped.
     */
    public void changeName() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        String guWangOid = cpeDevice.getOid();
        ZLog.d("ChangeRouterNameViewModel", "changeName: oid = " + guWangOid + "; this.oid = " + oid) ;
        if (!TextUtils.isEmpty(oid) && !oid.equals(guWangOid)) {
            guWangOid = oid;
        }

        // Copied into a final local so the anonymous listener can use it.
        final String finalGuWangOid = guWangOid;
        // routerName is read again inside onSuccess, so a name edited while the request is pending
        // is the one written to the router.
        HttpAdapterManger.getOssxRequest().OssxSetNickName(guWangOid, routerName.getValue(), "5", new ZResponse("/api/upsert-hostname", false, new ResponseListener() {

            @Override
            public void onError(String exception, int errorCode, String erroMessage) {
                changeNameResult.setValue(2);//修改失败
            }

            @Override
            public void onSuccess(String apiName, Object resultObject) {
                //刷新路由信息
                AppMainBackend.getInstance().getGuWangData(0, finalGuWangOid);
                // The router-side name write goes only to the current device, and only when it is
                // the renamed one, with no result listener.
                CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (TextUtils.equals(finalGuWangOid, currentDevice.getOid())) {
                    currentDevice.callSetParmMethod(RouterSetJsonApi.setDeviceName(null, routerName.getValue()), null, 10, false, false);
                }
                changeNameResult.setValue(1);//修改成功
            }
        }));
        // Sent right after the first request without waiting for it, and its outcome is not
        // reported, so changeNameResult reflects only the nickname request.
        HttpAdapterManger.getPushRequest().setMessageNickNameChange(guWangOid, routerName.getValue(),
                new ZResponse("/api/v3/userenv/change-nickname",null));
    }

    public MutableLiveData<Integer> getChangeNameResult() {
        return changeNameResult;
    }

    public MutableLiveData<Integer> getNameTooLongVisible() {
        return nameTooLongVisible;
    }

    public MutableLiveData<Float> getNextAlpha() {
        return nextAlpha;
    }

    public MutableLiveData<Boolean> getNextClickable() {
        return nextClickable;
    }

    public String getOid() {
        return oid;
    }

    public MutableLiveData<String> getRouterName() {
        return routerName;
    }

    public MutableLiveData<Boolean> getSelectFive() {
        return selectFive;
    }

    public MutableLiveData<Boolean> getSelectFour() {
        return selectFour;
    }

    public MutableLiveData<Boolean> getSelectOne() {
        return selectOne;
    }

    public MutableLiveData<Boolean> getSelectSix() {
        return selectSix;
    }

    public MutableLiveData<Boolean> getSelectThree() {
        return selectThree;
    }

    public MutableLiveData<Boolean> getSelectTwo() {
        return selectTwo;
    }

    public void setChangeNameResult(Integer value) {
        this.changeNameResult.setValue(value);
    }

    public void setNameTooLongVisible(Integer value) {
        this.nameTooLongVisible.setValue(value);
    }

    public void setNextAlpha(Float value) {
        this.nextAlpha.setValue(value);
    }

    public void setNextClickable(Boolean value) {
        this.nextClickable.setValue(value);
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setRouterName(String value) {
        this.routerName.setValue(value);
    }

    public void setSelectFive(Boolean value) {
        this.selectFive.setValue(value);
    }

    public void setSelectFour(Boolean value) {
        this.selectFour.setValue(value);
    }

    public void setSelectOne(Boolean value) {
        this.selectOne.setValue(value);
    }

    public void setSelectSix(Boolean value) {
        this.selectSix.setValue(value);
    }

    public void setSelectThree(Boolean value) {
        this.selectThree.setValue(value);
    }

    public void setSelectTwo(Boolean value) {
        this.selectTwo.setValue(value);
    }


    /**
     * Keeps routerName in step with the EditText and updates the too-long warning on every edit.
     */
    public static class MyTextWatcher implements TextWatcher {
        EditText myEditText;
        ChangeRouterNameViewModel model;

        public MyTextWatcher(EditText myEditText, ChangeRouterNameViewModel model) {
            this.myEditText = myEditText;
            this.model = model;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting the value only on a real change spares the routerName observers a repeat
            // notification, which in the fragment would clear the room selection again.
            if (!s.toString().equals(model.routerName.getValue())){
                model.routerName.setValue(s.toString());
            }

            // The byte count from ZUtil, not the character count that the input filter limits,
            // decides the warning, so the two limits of 63 are applied separately.
            int length = ZUtil.getLengthStringToByte(model.routerName.getValue());
            model.nameTooLongVisible.setValue(length > 63 ? View.VISIBLE : View.GONE);
        }

    }
}
