/*
 * Opens the camera screens for a device named by its oid string, and builds the intents for
 * downloads and for a message's detail from its type and a bundle.
 */
package com.talletia.moduleinterface.outer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The camera screens that a device handler opens.
 */
public interface CameraOuterInterface {

    void startCameraQrCodeShareActivity(Context context, String oid);

    void startMesh(Context context, String oid, Bundle bundle);

    void startCameraConfigActivity(Context context, Object deviceInfo, String oid);

    Intent getDownloadIntent();

    Intent getMessageDetailIntent(Context context, int messageType, Bundle bundle);
}
