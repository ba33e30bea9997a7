package org.reactnative.camera.tasks;

import com.google.zxing.Result;

/* Stand-in for the React Native camera plug-in's barcode callback (npm plug-in): what a decoding task reports. */
public interface BarCodeScannerAsyncTaskDelegate {
    void onBarCodeRead(Result barCode, int width, int height);

    void onBarCodeScanningTaskCompleted();
}
