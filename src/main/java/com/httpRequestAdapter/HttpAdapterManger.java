package com.httpRequestAdapter;

import lib.zte.homecare.okhttp.HomecareRequest.CameraRequest;
import lib.zte.homecare.okhttp.HomecareRequest.CapabilityRequest;
import lib.zte.homecare.okhttp.HomecareRequest.CloudRequest;
import lib.zte.homecare.okhttp.HomecareRequest.MessageRequest;
import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.HomecareRequest.PushRequest;
import lib.zte.homecare.okhttp.HomecareRequest.RouterRequest;

/** One door to the cloud client's request groups; each is a process-wide instance. */
public class HttpAdapterManger {

    public static OssxRequest getOssxRequest() {
        return OssxRequest.getInstence();
    }

    public static MessageRequest getMessageRequest() {
        return MessageRequest.getInstence();
    }

    public static CloudRequest getCloudRequest() {
        return CloudRequest.getInstence();
    }

    public static CapabilityRequest getCapabilityRequest() {
        return CapabilityRequest.getInstence();
    }

    public static CameraRequest getCameraRequest() {
        return CameraRequest.getInstence();
    }

    public static PushRequest getPushRequest() {
        return PushRequest.getInstence();
    }

    public static RouterRequest getRouterRequest() {
        return RouterRequest.getInstence();
    }
}
