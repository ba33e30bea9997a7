/*
 * Holds the LiveData state of the web-login screen and performs the login itself. webLogin stores
 * the credentials in the router SDK under the device oid. On the Zlink2 path it then sends an
 * Authentication/Login JSON request and reads OpResult from the reply; on the other path it calls
 * inLogin on the current CPE device. Both paths end in postLoginResult, which folds any result
 * into 1 (success) or 2 (failure) and posts it to webLoginResult, which the fragment observes. The
 * two TextWatchers copy the field text into webName/webPwd and set whether Next is clickable, and
 * the fragment turns that into an alpha.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.webLogin;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEManage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * Boxed flags that stay null until the fragment calls the setters: isNewRouter is read by the
     * name watcher and isZlink2Device by webLogin.
     */
    public Boolean isNewRouter,isZlink2Device;
    public String oid;
    /**
     * The Integer values hold View visibility constants. webLoginResult instead carries 0 (in
     * progress), 1 (success) or 2 (failure).
     */
    public MutableLiveData<Integer> nameAndPwdVisible, webLogging, errorVisible, webLoginResult, onlyPwdVisible, webPwdErrorVisible,webNameErrorVisible;
    public MutableLiveData<String> webName, webPwd;
    public MutableLiveData<Drawable> webPwdVisibleImg, newWebPwdVisibleImg;
    public MutableLiveData<Boolean> webPwdVisibleStatus, newWebPwdVisibleStatus, webNextClickable;
    public MutableLiveData<Float> webNextAlpha;
    public TextWatcher webNameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //新路由器用户名为空时提示错误，并禁止点击下一步
            if(isNewRouter&&TextUtils.isEmpty(s.toString())){
                webNameErrorVisible.setValue(View.VISIBLE);
                webNextClickable.setValue(false);
            }else {
                webNameErrorVisible.setValue(View.GONE);
                webNextClickable.setValue(true);
            }
            // Skips setValue when the LiveData already holds the same text, so observers are not
            // notified of a no-op change.
            if (!s.toString().equals(webName.getValue())) {
                webName.setValue(s.toString());
            }

        }
    };

    /**
     * Shared by both password fields. Any edit, including clearing the field, re-enables Next.
     */
    public TextWatcher webPwdWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same equality guard as the name watcher: webPwd is updated only when the text
            // differs.
            if (!s.toString().equals(webPwd.getValue())) {
                webPwd.setValue(s.toString());
            }
            webNextClickable.setValue(true);
        }
    };

    /**
     * Initial state: progress visible, both input groups hidden, Next disabled at alpha 0.5, and
     * the name error visible. webLoginResult starts without a value until the fragment sets 0.
     */
    public WebLoginViewModel(@NonNull Application application) {
        super(application);
        nameAndPwdVisible = new MutableLiveData<>(View.GONE);
        onlyPwdVisible = new MutableLiveData<>(View.GONE);
        webLogging = new MutableLiveData<>(View.VISIBLE);
        errorVisible = new MutableLiveData<>(View.GONE);
        webName = new MutableLiveData<>("");
        webPwd = new MutableLiveData<>("");
        webLoginResult = new MutableLiveData<>();
        webPwdErrorVisible = new MutableLiveData<>(View.INVISIBLE);
        newWebPwdVisibleImg = new MutableLiveData<>();
        webPwdVisibleImg = new MutableLiveData<>();
        newWebPwdVisibleStatus = new MutableLiveData<>(false);
        webPwdVisibleStatus = new MutableLiveData<>(false);
        webNextClickable = new MutableLiveData<>(false);
        webNameErrorVisible = new MutableLiveData<>(View.VISIBLE);
        webNextAlpha = new MutableLiveData<>(0.5f);
    }

    public MutableLiveData<Integer> getWebLoginResult() {
        return webLoginResult;
    }

    public MutableLiveData<Integer> getWebPwdErrorVisible() {
        return webPwdErrorVisible;
    }

    public MutableLiveData<Integer> getNameAndPwdVisible() {
        return nameAndPwdVisible;
    }

    public MutableLiveData<Integer> getErrorVisible() {
        return errorVisible;
    }

    public MutableLiveData<Integer> getWebLogging() {
        return webLogging;
    }

    public MutableLiveData<String> getWebName() {
        return webName;
    }

    public MutableLiveData<String> getWebPwd() {
        return webPwd;
    }

    public MutableLiveData<Boolean> getWebPwdVisibleStatus() {
        return webPwdVisibleStatus;
    }

    public MutableLiveData<Drawable> getWebPwdVisibleImg() {
        return webPwdVisibleImg;
    }

    public MutableLiveData<Integer> getOnlyPwdVisible() {
        return onlyPwdVisible;
    }

    public MutableLiveData<Boolean> getNewWebPwdVisibleStatus() {
        return newWebPwdVisibleStatus;
    }

    public MutableLiveData<Drawable> getNewWebPwdVisibleImg() {
        return newWebPwdVisibleImg;
    }


    public MutableLiveData<Boolean> getWebNextClickable() {
        return webNextClickable;
    }

    public MutableLiveData<Float> getWebNextAlpha() {
        return webNextAlpha;
    }

    public MutableLiveData<Integer> getWebNameErrorVisible() {
        return webNameErrorVisible;
    }

    public void setIsNewRouter(boolean isNewRouter) {
        this.isNewRouter = isNewRouter;
    }

    public void setIsZlink2Device(boolean isZlink2Device) {
        this.isZlink2Device = isZlink2Device;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setNameAndPwdVisible(Integer nameAndPwdVisible) {
        this.nameAndPwdVisible.setValue(nameAndPwdVisible);
    }

    public void setWebLogging(Integer webLogging) {
        this.webLogging.setValue(webLogging);
    }

    public void setErrorVisible(Integer errorVisible) {
        this.errorVisible.setValue(errorVisible);
    }

    /**
     * Uses setValue, so it must be called on the main thread. Results arriving from callbacks go
     * through postLoginResult, which uses postValue instead.
     */
    public void setWebLoginResult(Integer webLoginResult) {
        this.webLoginResult.setValue(webLoginResult);
    }

    public void setWebPwdErrorVisible(Integer webPwdErrorVisible) {
        this.webPwdErrorVisible.setValue(webPwdErrorVisible);
    }

    public void setWebName(String webName) {
        this.webName.setValue(webName);
    }

    public void setWebPwd(String webPwd) {
        this.webPwd.setValue(webPwd);
    }

    public void setWebPwdVisibleStatus(Boolean webPwdVisibleStatus) {
        this.webPwdVisibleStatus.setValue(webPwdVisibleStatus);
    }

    public void setWebPwdVisibleImg(Drawable webPwdVisibleImg) {
        this.webPwdVisibleImg.setValue(webPwdVisibleImg);
    }

    public void setOnlyPwdVisible(Integer onlyPwdVisible) {
        this.onlyPwdVisible.setValue(onlyPwdVisible);
    }

    public void setNewWebPwdVisibleStatus(Boolean newWebPwdVisibleStatus) {
        this.newWebPwdVisibleStatus.setValue(newWebPwdVisibleStatus);
    }

    public void setNewWebPwdVisibleImg(Drawable newWebPwdVisibleImg) {
        this.newWebPwdVisibleImg.setValue(newWebPwdVisibleImg);
    }


    public void setWebNextClickable(Boolean webNextClickable) {
        this.webNextClickable.setValue(webNextClickable);
    }

    public void setWebNextAlpha(Float webNextAlpha) {
        this.webNextAlpha.setValue(webNextAlpha);
    }

    public void setWebNameErrorVisible(Integer webNameErrorVisible) {
        this.webNameErrorVisible.setValue(webNameErrorVisible);
    }

    /**
     * Credentials are written to the SDK before any request is sent, keyed by oid on the Zlink2
     * path and by the current CPE device's oid otherwise. The latter requires a current device to
     * be set.
     */
    public void webLogin(String name,String pwd){

        if(isZlink2Device) {
            ZTERouterSDK.setWebName(oid, name);
            ZTERouterSDK.setWebPwd(oid, pwd);
        }else {
            ZTERouterSDK.setWebName(CPEManage.getInstance().getCurrentCPEDeivce().getOid(), name);
            ZTERouterSDK.setWebPwd(CPEManage.getInstance().getCurrentCPEDeivce().getOid(), pwd);
        }

        if(isZlink2Device){
            ZLog.d("WEBLOGIN-TEST", "webLogin 2.0 ");
            try {
                // Builds
                // {"services":[{"type":"method","subType":"Login","serviceName":"Authentication","params":{"Username":name,"Password":pwd}}]}
                // and sends it as a string.
                JSONObject subRequestData = new JSONObject();
                subRequestData.put("Username",name);
                subRequestData.put("Password",pwd);
                JSONObject subObject = new JSONObject();
                subObject.put("type", "method");
                subObject.put("subType", "Login");
                subObject.put("serviceName", "Authentication");
                subObject.put("params", subRequestData);
                JSONArray jsArr = new JSONArray();
                jsArr.put(subObject);
                JSONObject requestData = new JSONObject();
                requestData.put("services", jsArr);
                // The request goes out locally to the device by oid with the tag "loginGet".
                // Replies are posted rather than set, so they may arrive on any thread.
                ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, requestData.toString(), "loginGet", new Zlink2Callback() {
                    @Override
                    public void onError(int errorCode, String errMsg) {
                        ZLog.d("WEBLOGIN-TEST","webLogin errorCode:"+errorCode+"   errorMsg:"+errMsg);
                        // Any transport or device error counts as a failed login.
                        webLoginResult.postValue(2);
                    }

                    @Override
                    public void onResult(String resultData) {
                        ZLog.d("WEBLOGIN-TEST","webLogin onResult :"+resultData);
                        try {
                            // The result is read from data.services[0].params.OpResult. A missing
                            // key or an empty array throws JSONException, which counts as a
                            // login failure.
                            JSONObject jsonObject = new JSONObject(resultData);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray services = data.getJSONArray("services");
                            JSONObject serviceObject = services.getJSONObject(0);
                            JSONObject params = serviceObject.getJSONObject("params");
                            // OpResult decides the outcome: for example 1 posts 1, while 0 or -1
                            // post 2.
                            int result = params.getInt("OpResult");
                            postLoginResult(result);
                        } catch (JSONException e) {
                            webLoginResult.postValue(2);
                        }

                    }
                });
            } catch (JSONException e) {
                // A JSONException while building the request is rethrown unchecked, so no result
                // is posted for that attempt.
                throw new RuntimeException(e);
            }
        }else{
            ZLog.d("WEBLOGIN-TEST", "webLogin 1.0 ");
            // The CPE device reports an int result through the callback, and it is normalized the
            // same way as OpResult.
            CPEManage.getInstance().getCurrentCPEDeivce().inLogin(this::postLoginResult);
        }
    }

    /**
     * Any value other than 1 becomes 2, so the fragment only ever sees 1 or 2 from a finished
     * attempt. postValue makes this callable from any thread; if several values are posted before
     * the main thread runs, observers may see only the last one.
     */
    public final void postLoginResult(int result){
        result=(result==1)?1:2;
        webLoginResult.postValue(result);
    }

}
