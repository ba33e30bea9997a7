/*
 * Dialog that asks how the camera's network LED is behaving and routes to the matching setup step.
 * Each row is a TextView with its own click listener. Blue flashing opens SmartConfig_wifi, and
 * steady green continues to device registration or renaming. The other four rows open
 * CamerStatusLedInNetConfigActivity with a led_status code taken from the STATUS_LED_ constants.
 * initData must be called before the dialog is shown, because onCreate and every listener read the
 * oid, capability and context set there; each listener dismisses the dialog after launching.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class CameraNetLedTipDlg extends AlertDialog {

    /**
     * Used to start activities. Only initData sets it, not the constructors, and the green-on path
     * casts it to Activity.
     */
    Context context;

    TextView blue_flashin;
    TextView  green_flashing;
    TextView  green_on;
    TextView  red_flashing;
    TextView  blue_green_flashing;
    TextView  led_off;
    View redLine;
    /**
     * Codes passed as the led_status extra; CamerStatusLedInNetConfigActivity switches on these
     * same values.
     */
    public final static int STATUS_LED_OFF = 0;
    public final static int STATUS_LED_RED_SHINING = 1;
    public final static int STATUS_LED_BLUE_GREEN_SHINING = 2;
    public final static int STATUS_LED_GREEN_SHINING = 3;

    public String oid;
    public CameraModel capability;

    public CameraNetLedTipDlg(Context context) {
        super(context);
    }

    public CameraNetLedTipDlg(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Stores the device id, the model and the launching context; call it between construction and
     * show().
     */
    public void initData(String oid, CameraModel capability, Context context){
        this.oid = oid;
        this.capability = capability;
        this.context = context;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_net_led_tip);
        blue_flashin =  findViewById(R.id.blue_flashin);
        green_flashing =  findViewById(R.id.green_flashing);
        green_on =  findViewById(R.id.green_on);
        red_flashing =  findViewById(R.id.red_flashing);
        blue_green_flashing =  findViewById(R.id.blue_green_flashing);
        led_off =  findViewById(R.id.led_off);
        redLine=  findViewById(R.id.redLine);

        blue_flashin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blue flashing skips the LED status screen and goes straight to SmartConfig_wifi
                // with the same oid and capability extras.
                Intent intent = new Intent(context, SmartConfig_wifi.class);
                intent.putExtra("oid", oid);
                intent.putExtra("capability", capability);
                context.startActivity(intent);
                dismiss();
            }
        });
        green_flashing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CamerStatusLedInNetConfigActivity.class);
                intent.putExtra("capability", capability);
                intent.putExtra("oid", oid);
                intent.putExtra("led_status",STATUS_LED_GREEN_SHINING);
                context.startActivity(intent);
                dismiss();
            }
        });
        green_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users on the new home system continue through the ARouter route with scanQr set
                // to true, plus oid and the model's regcode; other users go to the rename screen.
                // capability must be non-null here for getRegcode to work.
                if(AppMainBackend.getInstance().isNewUserHomeSystem()){
                    ARouter.getInstance().build("/confignetRouter/DeviceConnect").withBoolean("scanQr",true)
                            .withString("oid",oid)
                            .withString("regcode",capability.getRegcode())
                            .navigation();
                }else{
                    OuterInterfaceEntry.getInstance().startRenameActivity(context, oid, true, "1");
                }
                ((Activity)context).finish();
                dismiss();

            }
        });

        red_flashing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CamerStatusLedInNetConfigActivity.class);
                intent.putExtra("capability", capability);
                intent.putExtra("oid", oid);
                intent.putExtra("led_status",STATUS_LED_RED_SHINING);
                context.startActivity(intent);
                dismiss();
            }
        });

        blue_green_flashing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CamerStatusLedInNetConfigActivity.class);
                intent.putExtra("capability", capability);
                intent.putExtra("oid", oid);
                intent.putExtra("led_status",STATUS_LED_BLUE_GREEN_SHINING);
                context.startActivity(intent);
                dismiss();
            }
        });

        led_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CamerStatusLedInNetConfigActivity.class);
                intent.putExtra("capability", capability);
                intent.putExtra("oid", oid);
                intent.putExtra("led_status",STATUS_LED_OFF);
                context.startActivity(intent);
                dismiss();
            }
        });
        // Both branches show the red row and its divider; HS562 models also relabel the row with
        // the red-on text. capability must be non-null by this point.
        if(capability.getType().startsWith("HS562")){
            red_flashing.setVisibility(View.VISIBLE);
            redLine.setVisibility(View.VISIBLE);
            red_flashing.setText(R.string.zhc_camera_wifi_red_on);
        }else {
            red_flashing.setVisibility(View.VISIBLE);
            redLine.setVisibility(View.VISIBLE);
        }
    }

}
