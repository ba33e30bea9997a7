/*
 * Downloads a device icon on a background thread. Back on the UI thread, it pads the icon into a
 * square bitmap and asks ShortcutUtil to pin a shortcut for the device. A failed download shows a
 * please-connect-network toast instead.
 */
package com.talletia.smarthome.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.smarthome.R;

import java.io.InputStream;
import java.net.URL;

class MyTask extends AsyncTask<Void, Integer, Bitmap> {
    private final String iconUrl;
    private final CompoundDeviceInfo deviceInfo;
    private final ShortcutUtil shortcutUtil;

    public MyTask(CompoundDeviceInfo deviceInfo, String url, ShortcutUtil shortcutUtil) {
        this.deviceInfo = deviceInfo;
        iconUrl = url;
        this.shortcutUtil = shortcutUtil;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        try {
            // 下载图片
            URL url = new URL(iconUrl);
            // try-with-resources closes the stream. Any exception, from a bad URL to an I/O or
            // decode failure, is printed and yields null, which onPostExecute treats as failure.
            try (InputStream stream = url.openStream()) {
                return BitmapFactory.decodeStream(stream);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            // The square side is the longer edge plus PADDING on both sides. Example: a 100x60
            // icon gives a side of 100 + 2*PADDING.
            int size = Math.max(bitmap.getWidth(), bitmap.getHeight()) + ShortcutUtil.PADDING * 2;
            Bitmap newBitmap = Bitmap.createBitmap(size, size, bitmap.getConfig());
            shortcutUtil.drawCentered(bitmap, newBitmap, false, 0.0F);
            Icon icon = Icon.createWithBitmap(newBitmap);
            shortcutUtil.requestPinShortcut2(deviceInfo, icon);
            bitmap.recycle();
            newBitmap.recycle();
        } else {
            Toast.makeText(shortcutUtil.getContext(), R.string.please_connect_network, Toast.LENGTH_SHORT).show();
        }
    }
}
