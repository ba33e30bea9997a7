/*
 * Runs the web-admin login step of adding a router, then hands off to WAN detection or binding.
 * onCreate reads the fragment arguments. For non-Zlink2 devices it also registers a CPEDevice
 * built from the search result as the current device, which the view model's login path reads
 * later. onViewCreated wires the observers and starts the first attempt: with the parsed
 * credentials if there are any, otherwise with the default pair. The login result LiveData then
 * drives the screen: 0 shows progress, 1 navigates to the next fragment, and 2 either retries once
 * with empty credentials or reveals the input fields with an error.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.webLogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterActivity;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter.BindRouterFragment;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouter;
import com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect.WanDetectFragment;
import com.talletia.smarthome.databinding.WebLoginFragmentBinding;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;

/**
 * 网页登录框
 **/
public class WebLoginFragment extends AddHomecareRouterBaseFragment<AddHomecareRouterActivity> {
    private WebLoginViewModel mViewModel;
    private EditText webPwdVisible;
    private EditText newWebPwdVisible;

    /**
     * Deserialized from the "searchRouter" argument; it supplies the fields of the CPEDevice built
     * in initCPEDevice and one of the two new-router flags.
     */
    private SearchRouter searchRouter;

    private RouterParsedInfo routerParsedInfo;

    /**
     * isZlink2 picks the login and navigation path. isLoading is true only while the default
     * admin/admin attempt is pending, so its failure triggers one silent retry instead of the
     * error view.
     */
    private boolean isZlink2,isLoading;

    private String oid;


    /**
     * Starts the shared router worker thread if needed. Unless addChannel is 1, it builds a
     * CPEDevice from the search result and makes it both the LAN device and the current device,
     * and stores it in searchRouterList under its oid. On the non-Zlink2 path the view model's
     * webLogin and the result handler read the current device, so this must run before the first
     * login.
     */
    private void initCPEDevice() {
        if (!RouterWorkThread.getInstance().isAlive()) {
            RouterWorkThread.getInstance().start();
        }
        // Assumes the fragment was created with arguments. With addChannel 1 no device is built
        // here, and the current CPE device stays whatever CPEManage already holds.
        int cfg = getArguments().getInt("addChannel");
        if (1 == cfg) {
            return;
        }

        // The fifth constructor argument is passed as an empty string, and the numeric status is
        // converted to a string.
        CPEDevice tmpDevice = new CPEDevice(searchRouter.getOid(), searchRouter.getHostName(),
                searchRouter.getModelName(), searchRouter.getIpAddress(), "",
                searchRouter.getSoftwareVersion(), searchRouter.getEncryption(), searchRouter.getStatus() + "");
        tmpDevice.setInLAN(true);
        tmpDevice.setOnline(true);
        tmpDevice.setDevRole(searchRouter.getDevRole());
        tmpDevice.setNewSmartRouter(searchRouter.getNewSmartRouter());
        tmpDevice.setBindStatusFromSearch(searchRouter.getBindStatus());
        tmpDevice.setIsFirstConfig(searchRouter.getIsFirstConfig());
        CPEManage.getInstance().setLANCPEDevice(tmpDevice);
        CPEManage.getInstance().setCurrentCPEDevice(tmpDevice);
        AppMainBackend.getInstance().searchRouterList.put(searchRouter.getOid(), tmpDevice);
    }

    /**
     * Returns true if either the search result or the current CPE device reports newSmartRouter ==
     * 1. The result is stored in the view model, where the name watcher reads it. A new router
     * sees only the password field, so Next is forced clickable.
     */
    private boolean isNewRouter(){
        boolean result = false;
        if(searchRouter!=null&&searchRouter.getNewSmartRouter()==1){
            result=true;
        }
        boolean result1=false;
        if (CPEManage.getInstance().getCurrentCPEDeivce()!=null){
            if(CPEManage.getInstance().getCurrentCPEDeivce().getNewSmartRouter()==1){
                result1=true;
            }
        }
        result=result||result1;
        mViewModel.setIsNewRouter(result);
        if (result){
            //保证能点击
            mViewModel.setWebNextClickable(true);
        }
        return result;
    }

    public static WebLoginFragment newInstance() {
        return new WebLoginFragment();
    }

    /**
     * Shows the forgot-password dialog; its i_known view dismisses it.
     */
    public void forgetPwd() {
        AppCompatDialog dialog = createDialog(getCurActivity(), R.layout.dialog_forget_web_pwd);
        View view = dialog.findViewById(R.id.i_known);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 处理界面点击，暂时只点击了密码框两边的小眼睛
     */
    public void onClick(int type) {
        // Type 0 toggles the webPassword field and 1 the onlyWebPwd field. Unboxing relies on the
        // non-null initial value false set in the view model.
        switch (type) {
            case 0:
                mViewModel.setWebPwdVisibleStatus(!mViewModel.getWebPwdVisibleStatus().getValue());
                break;
            case 1:
                mViewModel.setNewWebPwdVisibleStatus(!mViewModel.getNewWebPwdVisibleStatus().getValue());
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only finish() is requested; the rest of onCreate still runs and reads the arguments.
        if (savedInstanceState != null) {
            //界面被重建时直接finish
            getCurActivity().finish();
        }
        mViewModel = new ViewModelProvider(this).get(WebLoginViewModel.class);
        searchRouter = (SearchRouter) getArguments().getSerializable("searchRouter");
        routerParsedInfo = getArguments().getParcelable("routerParsedInfo");
        oid=getArguments().getString("oid");
        isZlink2=getArguments().getBoolean("isZlink2");
        mViewModel.setIsZlink2Device(isZlink2);
        mViewModel.setOid(oid);
        // Zlink2 devices are addressed by oid alone, so no CPEDevice is registered for them.
        if (!isZlink2){
            initCPEDevice();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebLoginFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.web_login_fragment, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setFragment(this);
        binding.setViewModel(mViewModel);
        webPwdVisible = binding.webPassword;
        newWebPwdVisible = binding.onlyWebPwd;
        // Both password fields share one watcher and therefore write into the same webPwd value.
        binding.webName.addTextChangedListener(mViewModel.webNameWatcher);
        binding.webPassword.addTextChangedListener(mViewModel.webPwdWatcher);
        binding.onlyWebPwd.addTextChangedListener(mViewModel.webPwdWatcher);
        // Maps Next's enabled state to its alpha: true gives 1.0, false gives 0.5.
        mViewModel.getWebNextClickable().observe(getViewLifecycleOwner(), aBoolean -> {
            mViewModel.setWebNextAlpha(aBoolean?1.0f:0.5f);
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //登录结果的监听
        mViewModel.getWebLoginResult().observe(getViewLifecycleOwner(), result -> {
            // On success a Zlink2 device goes to binding if its entry in AppMainBackend is already
            // inited, and to WAN detection otherwise. A CPE device goes to WAN detection when
            // isFirstConfig is 1, and to binding otherwise. The original arguments are forwarded
            // in both cases.
            switch (result) {
                case 1://登录成功，切换到引导界面
                    if(isZlink2){
                        if (AppMainBackend.getInstance().getDeviceInfoFromListAll(oid).isInited()){
                            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), BindRouterFragment.newInstance(), getArguments(), false);
                        }else {
                            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), WanDetectFragment.newInstance(), getArguments(),false);
                        }
                    }else {
                        //wan口探测
                        if (1 == CPEManage.getInstance().getCurrentCPEDeivce().getIsFirstConfig()) {
                            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), WanDetectFragment.newInstance(), getArguments(), false);
                        } else {
                            //进行绑定路由器步骤
                            getCurActivity().changeFragment(getString(R.string.hr_add_controller_config_network), BindRouterFragment.newInstance(), getArguments(), false);
                        }
                    }
                    break;
                case 2://登录失败，展示账号密码框和提示语
                    // Clearing the flag first means the retry's own failure falls through to the
                    // error branch. The retry runs webLogin("", "") on an io thread after 50 ms;
                    // its results reach the UI through postValue.
                    if(isLoading){
                        isLoading=false;
                        Observable.timer(50L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(aLong -> {
                            mViewModel.webLogin("", "");
                        });
                    }else {
                        // The error is shown with both fields for old routers and only the
                        // password field for new ones. The password error is visible only when a
                        // password was actually entered.
                        mViewModel.setErrorVisible(View.VISIBLE);
                        mViewModel.setNameAndPwdVisible(isNewRouter()?View.GONE:View.VISIBLE);
                        mViewModel.setOnlyPwdVisible(isNewRouter()?View.VISIBLE:View.GONE);
                        mViewModel.setWebLogging(View.GONE);
                        if (!TextUtils.isEmpty(mViewModel.getWebPwd().getValue())){
                            mViewModel.setWebPwdErrorVisible(View.VISIBLE);
                        }else {
                            mViewModel.setWebPwdErrorVisible(View.INVISIBLE);
                        }
                    }
                    break;
                case 0:
                    mViewModel.setErrorVisible(View.GONE);
                    mViewModel.setWebLogging(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
        //控制密码是否明文显示
        mViewModel.getWebPwdVisibleStatus().observe(getViewLifecycleOwner(), aBoolean -> {
            // HideReturnsTransformationMethod shows the password as plain text; the eye icon
            // follows the same flag.
            webPwdVisible.setTransformationMethod(aBoolean ? HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
            mViewModel.setWebPwdVisibleImg(mViewModel.getDrawable(aBoolean?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        //控制密码是否明文显示
        mViewModel.getNewWebPwdVisibleStatus().observe(getViewLifecycleOwner(), aBoolean -> {
            newWebPwdVisible.setTransformationMethod(aBoolean?  HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
            mViewModel.setNewWebPwdVisibleImg(mViewModel.getDrawable(aBoolean?R.drawable.hrouter_img_home_eye_open:R.drawable.hrouter_img_home_eye_close));
        });
        // Set to 0 before the first attempt so the progress view shows while it runs.
        mViewModel.setWebLoginResult(0);
        //有解析出的账号密码就用它登录，否则先用默认账号密码尝试
        if(routerParsedInfo!=null) {
            mViewModel.webLogin(routerParsedInfo.getWebName(), routerParsedInfo.getWebPs());
        }else {
            // Set before the call so that a failure posted for this attempt already sees the retry
            // flag.
            isLoading=true;
            mViewModel.webLogin("admin", "admin");
        }
    }

    /**
     * Called for a user-initiated login with whatever the two watchers last copied into webName
     * and webPwd.
     */
    public void webLogin(){
        mViewModel.setWebLoginResult(0);
        mViewModel.webLogin(mViewModel.getWebName().getValue(),mViewModel.getWebPwd().getValue());
    }
}
