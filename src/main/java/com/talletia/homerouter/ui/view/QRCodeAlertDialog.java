/*
 * Builds a centred dialog that shows a Wi-Fi QR code for the router, with tabs to switch between
 * the 2.4G and 5G networks unless WiFiInfo reports sync as enabled. Builder.create inflates the
 * layout, sizes the window, wires the close and tab buttons, and builds the QR text and label for
 * each band. It then calls onClickTabShow(false) to draw the first code. onClickTabShow keeps the
 * current content, label and tab styling in step, and renders the code through createQRCodeBitmap.
 * That method uses ZXing to encode the text and paints the bit matrix into a bitmap.
 */
package com.talletia.homerouter.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.wifi.WiFiInfo;

import java.util.Hashtable;

public class QRCodeAlertDialog extends AppCompatDialog {
    private static final String TAG = "Builder";

    public QRCodeAlertDialog(Context context) {
        // Theme 0 lets the dialog resolve its theme from the context.
        this(context, 0);
    }

    public QRCodeAlertDialog(Context context, int theme) {
        // The no-title request has to come before any content is set, which is why it sits in the
        // constructor and not in create().
        super(context, theme);
        //设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        public Context context;

        /**
         * Replaced by the constructor argument; create() reads the SSIDs, passwords and sync flag
         * from it.
         */
        public WiFiInfo wifiInfo = new WiFiInfo();

        /**
         * QR payloads per band. wifi5GContent and tab5GText stay null when sync is on, and the 5G
         * tab is hidden in that case.
         */
        public String wifi24GContent;
        public String wifi5GContent;
        /**
         * Payload now drawn, set by onClickTabShow from the selected band.
         */
        public String currentQrContent;

        public Bitmap qrBitmap;
        public ImageView qrImage;
        public LinearLayout closeLayout;
        public LinearLayout tabLayout;
        public TextView qrNameText;
        public TextView qrTipsText;
        public Button tab1Button;
        public Button tab2Button;

        public String tab24GText;
        public String tab5GText;


        public Builder(Context context, WiFiInfo wifiInfo) {
            this.context = context;
            this.wifiInfo = wifiInfo;
        }

        /**
         * Each call inflates a fresh layout and rebinds the Builder's view fields to it, so later
         * onClickTabShow calls draw into the newest dialog.
         */
        public QRCodeAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QRCodeAlertDialog dialog = new QRCodeAlertDialog(context, R.style.hrouter_style_center_dialogtheme);
            View layout = inflater.inflate(R.layout.hrouter_dialog_qrcode, null);
            qrImage = layout.findViewById(R.id.img_qrcode_scan);
            closeLayout = layout.findViewById(R.id.ll_close);
            tabLayout = layout.findViewById(R.id.ll_tab);
            qrNameText = layout.findViewById(R.id.tv_qrname);
            qrTipsText = layout.findViewById(R.id.tv_qrcode_tips);
            tab1Button = layout.findViewById(R.id.btn_tab1);
            tab2Button = layout.findViewById(R.id.btn_tab2);


            //将布局设置给Dialog
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            // Width becomes 90% of the display; for example, a 1080 px wide display gives 972 px.
            initDialogWindow(window);
            window.setDimAmount(0.3f);

            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // 切换到2.4G
            tab1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTabShow(false);
                }
            });

            // 切换到5G
            tab2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickTabShow(true);
                }
            });
            // With sync on, only the 2.4G credentials are encoded and the tab row is hidden, so
            // the 5G payload can't be selected.
            if (wifiInfo.getbEnableSync()) {
                tabLayout.setVisibility(View.GONE);
                // Wi‑Fi QR format "WIFI:T:WPA;S:<ssid>;P:<password>;;". SSID and password have
                // the format's special characters backslash-escaped.
                wifi24GContent = "WIFI:T:WPA;S:" + escapeWifiField(wifiInfo.getStr24GSSID()) + ";P:" + escapeWifiField(wifiInfo.getStr24GPWD()) + ";;";
                // The combined label is also stored in tab24GText because onClickTabShow(false)
                // below overwrites qrNameText with tab24GText, replacing this setText.
                String smartStr = tab24GText = context.getString(R.string.hrouter_string_maininterface_wifi_24g) + "/" + context.getString(R.string.hrouter_string_maininterface_wifi_5g)
                        + ":" + wifiInfo.getStr24GSSID();
                qrNameText.setText(smartStr);
                currentQrContent = wifi24GContent;
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                wifi24GContent = "WIFI:T:WPA;S:" + escapeWifiField(wifiInfo.getStr24GSSID()) + ";P:" + escapeWifiField(wifiInfo.getStr24GPWD()) + ";;";
                tab24GText = context.getString(R.string.hrouter_string_maininterface_wifi_24g) + ":" + wifiInfo.getStr24GSSID();
                wifi5GContent = "WIFI:T:WPA;S:" + escapeWifiField(wifiInfo.getStr5GSSID()) + ";P:" + escapeWifiField(wifiInfo.getStr5GPWD()) + ";;";
                tab5GText = context.getString(R.string.hrouter_string_maininterface_wifi_5g) + ":" + wifiInfo.getStr5GSSID();
            }
            // In both branches, this draws the 2.4G code and its tab styling as the starting
            // state.
            onClickTabShow(false);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Height is left as the layout gives it; only the width is set from the display.
         */
        public void initDialogWindow(Window window) {
            WindowManager.LayoutParams params = window.getAttributes();
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            //为获取屏幕宽、高
            params.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的宽度的90%
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.drawable.hrouter_view_bg_allradius);
        }

        /**
         * flag true selects the 5G tab and false selects the 2.4G tab. The selected tab gets the
         * tab1 background and blue text, the other gets tab2 and black.
         */
        public void onClickTabShow(boolean flag) {
            if (flag) {
                currentQrContent = wifi5GContent;
                qrNameText.setText(tab5GText);
                tab1Button.setBackground(context.getDrawable(R.drawable.hrouter_img_home_tab2));
                tab1Button.setTextColor(context.getColor(R.color.hrouter_color_black));
                tab2Button.setBackground(context.getDrawable(R.drawable.hrouter_img_home_tab1));
                tab2Button.setTextColor(context.getColor(R.color.hrouter_color_blue_1));
            } else {
                currentQrContent = wifi24GContent;
                qrNameText.setText(tab24GText);
                tab1Button.setBackground(context.getDrawable(R.drawable.hrouter_img_home_tab1));
                tab1Button.setTextColor(context.getColor(R.color.hrouter_color_blue_1));
                tab2Button.setBackground(context.getDrawable(R.drawable.hrouter_img_home_tab2));
                tab2Button.setTextColor(context.getColor(R.color.hrouter_color_black));
            }
            qrTipsText.setText(context.getString(R.string.hrouter_string_scanqr_wifi));
            try {
                // Renders at 700 x 700 pixels with error level H (about 30% of the code can be
                // damaged and still read) and a one-module quiet zone. An empty payload returns
                // null, which clears the image below.
                qrBitmap = createQRCodeBitmap(currentQrContent, 700, 700, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            qrImage.setImageBitmap(qrBitmap);
        }

    }

    /**
     * Backslash-escapes the Wi-Fi QR format's special characters (\ ; , : "), as the format's
     * SSID and password fields want them; null stays null.
     */
    public static String escapeWifiField(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Example: an SSID my;net becomes my\;net, so the ; inside the name is not read as the
            // end of the S field.
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }


    /**
     * 生成二维码 要转换的地址或字符串,可以是中文 二维码图片宽度 二维码图片高度 字符集 错误级别 L = ~7% correct M =
     * ~15% correct Q = ~25% correct H = ~30% correct
     *
     * @param url                   需要转换为二维码的内容
     * @param width                 二维码宽度
     * @param height                二维码高度
     * @param character_set         编码方式（一般使用UTF-8）
     * @param error_correction_leve 容错率 (L：7% M：15% Q：25% H：30%)
     * @param margin_size           二维码四周白色区域的大小
     * @param color_black           二维码点的颜色
     * @param color_white           二维码背景颜色
     */
    public static Bitmap createQRCodeBitmap(String url, int width, int height, String character_set, String error_correction_leve, String margin_size, int color_black, int color_white) throws WriterException {
        // Empty or null text gives null without calling ZXing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> qrParam = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so ZXing's defaults apply to
            // any left out. Values go in as strings, which QRCodeWriter parses for charset, error
            // level and margin.
            if (!TextUtils.isEmpty(character_set)) {
                qrParam.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction_leve)) {
                qrParam.put(EncodeHintType.ERROR_CORRECTION, error_correction_leve);
            }
            if (!TextUtils.isEmpty(margin_size)) {
                qrParam.put(EncodeHintType.MARGIN, margin_size);
            }
            // The matrix is at least width x height, scaled up from the code's modules; only its
            // top-left width x height cells are read below.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, qrParam);
            int[] pixels = new int[width * height];
            //获取二维码图片
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //设置二维码的点为黑点
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 700, cell (x=5, y=2) lands at 2*700+5 =
                        // 1405.
                        pixels[y * width + x] = color_black;
                    } else {
                        //非二维码的点为白点
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the pixels array has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Encoding failures are logged and become null, so this catch keeps the
            // WriterException from reaching callers.
            e.printStackTrace();
        }
        return null;
    }


}
