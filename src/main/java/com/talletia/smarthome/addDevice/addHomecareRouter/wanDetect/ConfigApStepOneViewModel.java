/*
 * Holds the state of the first setup screen and sends its two kinds of router request. The band
 * choice in selectChannel drives three visibility values, and setting any of them to VISIBLE posts
 * a scan-frequency write for that band with no reply handler. setSync posts an enable-scan write
 * whose reply goes to callback, which turns it into true or false on syncEnable for the fragment
 * to observe. clickEnable and alpha are only stored and exposed to the binding.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;

public class ConfigApStepOneViewModel extends AddHomecareRouterBaseViewModel {

    /**
     * These ints are sent to the router as text by setScanFrequency; for example, CHANNEL_5G goes
     * out as "2".
     */
    public static final int ALL_CHANNEL = 3;
    public static final int CHANNEL_2G = 1;
    public static final int CHANNEL_5G = 2;

    /**
     * Starts empty; the fragment sets ALL_CHANNEL once its observer is attached.
     */
    public MutableLiveData<Integer> selectChannel = new MutableLiveData<>();
    public MutableLiveData<Integer> allChannelVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> channel2GVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> channel5GVisible = new MutableLiveData<>(View.GONE);
    // 是否同步checkbox是否打开（false为未打开）
    public MutableLiveData<Boolean> isSyncEnable = new MutableLiveData<>(true);
    public MutableLiveData<Boolean> clickEnable = new MutableLiveData<>(true);
    public MutableLiveData<Float> alpha = new MutableLiveData<>(1.0f);
    // 判断是否同步发送成功（null为未发送，true为成功，false为失败）
    public MutableLiveData<Boolean> syncEnable = new MutableLiveData<>();

    /**
     * Counts as success only with a non-null message, RESULT_OK, a non-null response and a parsed
     * result of true; every other case, including a null message, posts false. It uses postValue
     * so it works whichever thread the handler delivers on.
     */
    public ZCallback callback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) {
            if (msg != null && ZNetResult.RESULT_TYPE.RESULT_OK == msg.resultTpe && msg.response != null) {
                if (ZResponse.parseResponse(msg.response).getResult()) {
                    //填写成功，下一页面
                    syncEnable.postValue(true);
                    return;
                }
            }
            syncEnable.postValue(false);
        }
    };

    public ConfigApStepOneViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getAllChannelVisible() {
        return allChannelVisible;
    }

    public MutableLiveData<Float> getAlpha() {
        return alpha;
    }

    public MutableLiveData<Integer> getChannel2GVisible() {
        return channel2GVisible;
    }

    public MutableLiveData<Integer> getChannel5GVisible() {
        return channel5GVisible;
    }

    public MutableLiveData<Boolean> getClickEnable() {
        return clickEnable;
    }

    public MutableLiveData<Boolean> getIsSyncEnable() {
        return isSyncEnable;
    }

    public MutableLiveData<Integer> getSelectChannel() {
        return selectChannel;
    }

    public MutableLiveData<Boolean> getSyncEnable() {
        return syncEnable;
    }

    /**
     * Stores the value, and only when it is VISIBLE sends ALL_CHANNEL (3) to the router; GONE or
     * null just updates the view.
     */
    public void setAllChannelVisible(Integer allChannelVisible) {
        this.allChannelVisible.setValue(allChannelVisible);

        // 仅下发当前选中的频段
        if (allChannelVisible != null && allChannelVisible == View.VISIBLE) {
            setScanFrequency(ALL_CHANNEL);
        }
    }

    public void setAlpha(Float alpha) {
        this.alpha.setValue(alpha);
    }

    /**
     * Works the same way as the all-band setter, but VISIBLE sends CHANNEL_2G (1).
     */
    public void setChannel2GVisible(Integer channel2GVisible) {
        this.channel2GVisible.setValue(channel2GVisible);;

        if (channel2GVisible != null && channel2GVisible == View.VISIBLE) {
            setScanFrequency(CHANNEL_2G);
        }
    }

    /**
     * Works the same way, but VISIBLE sends CHANNEL_5G (2).
     */
    public void setChannel5GVisible(Integer channel5GVisible) {
        this.channel5GVisible.setValue(channel5GVisible);

        if (channel5GVisible != null && channel5GVisible == View.VISIBLE) {
            setScanFrequency(CHANNEL_5G);
        }
    }

    public void setClickEnable(Boolean clickEnable) {
        this.clickEnable.setValue(clickEnable);
    }

    public void setIsSyncEnable(Boolean isSyncEnable) {
        this.isSyncEnable.setValue(isSyncEnable);
    }

    public void setSelectChannel(Integer selectChannel) {
        this.selectChannel.setValue(selectChannel);
    }

    /**
     * Builds an enable-scan request with the value "true"; the reply goes to callback, which fills
     * syncEnable.
     */
    public void setSync() {
        JSONArray data = RouterSetJsonApi.enableScanFrequence(null, "true");
        CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(data, RouterWorkThread.getInstance().getMyHandler(callback), 10, false, true);
    }

    /**
     * Unlike callback, which posts, this sets the value directly and so must be called on the main
     * thread.
     */
    public void setSyncEnable(Boolean syncEnable) {
        this.syncEnable.setValue(syncEnable);
    }

    /**
     * No handler is passed, so the outcome of this write is not reported back to the view model.
     */
    public final void setScanFrequency(int channel) {
        JSONArray data = RouterSetJsonApi.setScanFrequence(null, String.valueOf(channel));
        CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(data, null, 10, false, true);
    }
}
