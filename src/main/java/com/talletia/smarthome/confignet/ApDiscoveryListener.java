/*
 * Receives soft AP discovery results from the netconfig service and hands them to NetConfig on the
 * main thread. The AP list, the success flag and the AP done flag are written together there.
 * NetConfig then decides whether every requested discovery kind has finished.
 */
package com.talletia.smarthome.confignet;

import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.netconfig.callback.DiscoveryCallback;
import com.talletia.dsp.netconfig.model.APInfo;

import java.util.List;

/**
 * 软AP搜索结果回调，切回主线程后汇总结果
 */
public class ApDiscoveryListener implements DiscoveryCallback {
    private final NetConfig outer;

    public ApDiscoveryListener(NetConfig self) {
        this.outer = self;
    }

    private static void noOp() {}

    /**
     * Runs on NetConfig's uiHandler. apDiscoveryOk is true only for result code 0. apDiscoveryDone
     * must be set before callOnResult, because checkScanResult2 reports only once all three done
     * flags are true.
     */
    private void reportApResult(List list, int i) {
        ZLog.d(NetConfig.getTag(), "onDiscoveryAPResult: list = " + list);
        ZLog.d(NetConfig.getTag(), "onDiscoveryAPResult: i = " + i);
        NetConfig.setApDiscoveryOk(this.outer, i == 0);
        NetConfig.getApInfoList(this.outer).clear();
        NetConfig.getApInfoList(this.outer).addAll(list);
        NetConfig.setApDiscoveryDone(this.outer, true);
        ZLog.d(NetConfig.getTag(), "onDiscoveryAPResult: callBack = " + NetConfig.getDiscoveryCallBack(this.outer));
        NetConfig.callOnResult(this.outer);
    }

    @Override
    public void onDiscoveryAPResult(List<APInfo> list, int i) {
        NetConfig.getUiHandler(this.outer).post(() -> reportApResult(list, i));
    }

    @Override
    public void onDiscoveryDeviceResult(List<NetConfigDevice> list, int i) {
        NetConfig.getUiHandler(outer).post(ApDiscoveryListener::noOp);
    }
}
