/*
 * Builds a dialog that displays a QR code for a network name and password. Builder.create()
 * inflates the QR layout, turns the two fields into one text, renders it through
 * Utils.createQRImage as a square bitmap as wide as the display, and puts it in a dialog with a
 * dimmed, styled window. The flag passed to the Builder chooses the text: either the Wi-Fi QR
 * format with escaped fields or the two values on separate lines.
 */
package com.talletia.homegatewaycamera.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.talletia.common.utils.camera.Utils;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.R;

/**
 * dialog showing a QR code
 */
public class CameraQRCodeAlertDialog extends AppCompatDialog {


    private static final String TAG = "Builder";

    public CameraQRCodeAlertDialog(Context context) {
        this(context, 0);
    }

    /**
     * The no-title feature is requested here because window features must be set before any
     * content view is added, which create() does later.
     */
    public CameraQRCodeAlertDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * show qrCode dialog
     */
    public static class Builder {

        private Context context;

        private Bitmap qrBitmap;

        private ImageView qrImageView;

        private String ssid;

        /**
         * password
         */
        private String password;
        /**
         * Chooses the encoded text in create(): true builds a WIFI:S:...;P:...;; string, and false
         * joins ssid and password with a newline.
         */
        private boolean wifiFormat = false;// default is false, so just scan ssid and password; true is scan a string for wifi;

        /**
         * constructor
         *
         * @param context context
         * @param ssid    the ssid
         */
        public Builder(Context context, String ssid, String password, boolean isWifiFormat) {
            this.context = context;
            this.ssid = ssid;
            this.password = password;
            wifiFormat = isWifiFormat;
        }

        /**
         * Prefixes each special character with a backslash and copies the rest unchanged, e.g.
         * ssid a;b becomes a\;b. The field must be non-null, since its length is read directly.
         */
        private StringBuilder escapeWifiField(String field) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < field.length(); ++i) {
                if (isSpecialChar(field.charAt(i))) {
                    sb.append("\\");
                    sb.append(field.charAt(i));
                } else {
                    sb.append(field.charAt(i));
                }
            }
            return sb;
        }

        private String buildWifiString(String ssid, String pwd) {
            // For ssid home:1 and password p,w the result is WIFI:S:home\:1;P:p\,w;; where the
            // double semicolon closes the record.
            return "WIFI:S:" + escapeWifiField(ssid) + ";P:" + escapeWifiField(pwd) + ";;";
        }

        private boolean isSpecialChar(final char c) {
            // The Wi-Fi QR format treats these characters as separators or quoting, so they must
            // be escaped inside a field.
            return c == '\\' || c == ',' || c == ';' || c == ':' || c == '\"';
        }

        /**
         * create the dialog with given params
         *
         * @return the dialog
         */
        public CameraQRCodeAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CameraQRCodeAlertDialog dialog = new CameraQRCodeAlertDialog(context, R.style.ZTEDialogTheme);
            View layout = inflater.inflate(com.talletia.homegatewaycamera.R.layout.qrcode_dialog, null);
            qrImageView = layout.findViewById(com.talletia.homegatewaycamera.R.id.qr_code_image);
            // In plain mode, ssid home and password pw encode as home, a newline, then pw, with no
            // escaping.
            String qrStr = wifiFormat ? buildWifiString(ssid, this.password) : (this.ssid + "\n") + this.password;
            WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            int wIdth = display.getWidth();
            // The display width is used for both sides, so the bitmap is a square as wide as the
            // display in pixels.
            qrBitmap = Utils.createQRImage(qrStr, wIdth, wIdth);
            qrImageView.setImageBitmap(qrBitmap);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            CommonUiUtils.initDialogWindow(window);
            window.setDimAmount(0.3f);
            dialog.setContentView(layout);
            return dialog;
        }

        @SuppressWarnings("unused")
        private void setScreenBrightness(Window window, float screenBrightness) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = screenBrightness;
            window.setAttributes(lp);
        }

        public void initDialogWindow(Window window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sizes the window to the display width and centers it on a transparent background;
            // create() configures its window through CommonUiUtils rather than this method.
            layoutParams.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getWidth();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(com.talletia.homegatewaycamera.R.color.transparent);
        }
    }
}
