/*
 * Help screen shown when the camera gives no voice prompt during network setup. onCreate reads oid
 * and capability from the Intent and fills the content TextView. HS562 models get styled text
 * whose link opens CameraNetworkConfigActivity, and every other model gets plain HTML-rendered
 * text. The toolbar home button and the back key both close the screen; phones are locked to
 * portrait while tablets keep any orientation.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class CameraNetSettingNoVoiceActivity extends HomecareActivity {

    TextView content;
    public CameraModel capability;
    public String oid;
    public CameraNetSettingNoVoiceActivity() {
        super(R.string.null_tilte, CameraNetSettingNoVoiceActivity.class, 7);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_net_setting_no_voice);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.zhc_camera_net_no_voice_tip);
        content = findViewById(R.id.content);
        oid = getIntent().getStringExtra("oid");
        capability = (CameraModel) getIntent().getSerializableExtra("capability");
        // A null capability takes the plain-text branch, so getType is not called on it.
        if(capability!=null&&capability.getType().startsWith("HS562")){
            content.setText(getClickableSpan());
            //使textview可点击生效
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            content.setText(Html.fromHtml(getString(R.string.zhc_camera_net_no_voice_tip4)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void applyScreenOrientation() {
        // Tablets may rotate freely; phones are held in portrait.
        if (AppMainBackend.getInstance().isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }
    /**
     * Renders the HTML string, then stacks an underline, a click handler and a blue color on
     * characters 70 up to 79, end exclusive. These offsets are fixed, so the rendered text must be
     * at least 79 characters long or setSpan throws IndexOutOfBoundsException. Editing the string
     * resource can also shift which words the link covers.
     */
    private SpannableString getClickableSpan(){
        CharSequence   endTxt= Html.fromHtml(getString(R.string.zhc_camera_net_no_voice_tip4_562));
        SpannableString spanableInfo = new SpannableString(endTxt);
        int  spanStart=70;
        int  spanEnd=79;
        //设置下划线文字
        spanableInfo.setSpan(new UnderlineSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Passes the same oid and capability this screen received on to the network config
                // activity.
                Intent intent = new Intent(CameraNetSettingNoVoiceActivity.this, CameraNetworkConfigActivity.class);
                intent.putExtra("oid", oid);
                intent.putExtra("capability", capability);
                startActivity(intent);
            }
        }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#0071ff")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  spanableInfo;
    }
}
