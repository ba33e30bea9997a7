/*
 * Represents a camera that has been shared, marked shared at construction and holding its share
 * status locally. Only status "1" lets it be expanded and lets polling fetch the camera's
 * capability set or host info; any other status marks the menu OK and notifies at once.
 */
package com.welvitor.homecare.entity.DevHost;

import android.text.TextUtils;

import com.httpRequestAdapter.HttpAdapterManger;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ZResponse;

//共享摄像头
public final class ShareCameraHost extends CameraHost {
    private String status;
    private Camera camera;

    public ShareCameraHost(){
        setShare(true);
    }

    /**
     * 此设备是否可以被展开
     *
     * @return true表示可以展开
     */
    @Override
    public boolean canExpand() {
        // Only the exact status string "1" allows expansion; null or any other value does not.
        return "1".equals(getShareStatus());
    }

    @Override
    public void copy(DevHost b) {
        super.copy(b);
        // Assumes the source is also a ShareCameraHost and copies its status even when it is null.
        setShareStatus(((ShareCameraHost) b).getShareStatus());
    }


    //共需要知道共享状态和设备状态，如果可以分享出去，进一步获得其分享的设备状态
    @Override
    public boolean getDevState(int step) {
        boolean canGetState = super.getDevState(step);
        if (!canGetState) {
            return false;
        }
        if ((TextUtils.isEmpty(this.getUrl()))) {
            if (DevHost.isIsSCP2User()) {
                return true;
            } else {
                super.getDevUrl(step);

            }
        } else {
            // With status "1", camera data that lacks a capability set fetches that first. Host
            // info is requested when the capability exists or when there is no camera data.
            if ("1".equals(getShareStatus())) {//可以共享，进一步获取共享摄像头的状态

                this.camera = (Camera) this.getResideUserData();
                if(camera != null && camera.getCapAbility() == null){
                    super.getCapability(step,this.camera.getType(),this.camera.getCameraState().getFwversion());//获取能力集

                }else{
                    this.request = HttpAdapterManger.getCameraRequest().getCamerHostInfo(this, new ZResponse("/api/v3/get-host-info" + step, 1, this));
                }

            } else {
                // An unshared camera issues no request and is shown as ready immediately.
                setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_OK);

                onDataUpdate(true);
            }
        }
        return true;
    }

    @Override
    public String getShareStatus() {
        return this.status;
    }

    @Override
    public void setShareStatus(String status) {
        this.status = status;
    }
}
