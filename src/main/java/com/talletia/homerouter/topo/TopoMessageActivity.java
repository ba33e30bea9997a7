/*
 * Shows the topology question screen: it sets the layout and records whether the system is in
 * night mode. It also sets up the toolbar with the question title and places a TopoMessageFragment
 * in the content container.
 */
package com.talletia.homerouter.topo;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;

public class TopoMessageActivity extends HomecareActivity {
    private Boolean bIsNightMode;
    public TopoMessageActivity(){
        super(R.string.hrouter_string_topo_question_title,TopoMessageActivity.class, 6);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topo_message);
        UiModeManager mUiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // Only MODE_NIGHT_YES counts; MODE_NIGHT_NO, MODE_NIGHT_AUTO or MODE_NIGHT_CUSTOM all
        // leave bIsNightMode false.
        if (mUiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            bIsNightMode = true;
        }else {
            bIsNightMode = false;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(),getString(R.string.hrouter_string_topo_question_title));

        getSupportFragmentManager().beginTransaction().replace(R.id.content,new TopoMessageFragment(),
                "TopoMessageFragment").commit();

    }

}
