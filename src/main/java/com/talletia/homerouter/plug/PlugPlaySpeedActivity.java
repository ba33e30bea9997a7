package com.talletia.homerouter.plug;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.homegatewayrouter.R;

/**
 * Stand-in for the page of the router's third-party play-speed plug-in, which is not rebuilt here:
 * the tool group opens it, and it shows the plug-in's name.
 */
public class PlugPlaySpeedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.hrouter_string_maininterface_playspeed_title);
        setContentView(title);
    }
}
