/*
 * Hosts MessageChildFragment in its container and sets the toolbar title from the cate extra. For
 * cate 90 or 95 it also sends a set-read request, with this activity as the response listener. A
 * new intent replaces the stored intent, reruns that setup and swaps in a fresh fragment.
 */
package com.talletia.smarthome.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class MessageChildActivity extends BaseHomeActivity implements ResponseListener {

    public static final String TAG = "MessageChildActivity";
    private TextView myTitle;

    private void initPage() {
        // A missing cate reads as -1 and falls through to the default message_detail title.
        int cate = getIntent().getIntExtra("cate", -1);
        int resId;
        switch (cate) {
            case 20:
            case 40:
                resId = R.string.message_detail;
                break;
            case 41:
                resId = R.string.message_center_adminstrator_password;
                break;
            case 42://系统消息中的WIFI密码
                resId = R.string.message_center_wifi_password;
                break;
            case 43://系统消息中的关注
                resId = R.string.family_concern_title;
                break;
            case 90:
                resId = R.string.message_center_system;
                break;
            case 95:
                resId = R.string.message_advert;
                break;
            default:
                resId = R.string.message_detail;
                break;
        }

        initActionBar(getSupportActionBar(), resId);


        // Only categories 90 and 95 send the read request; the action extra defaults to -1 when
        // absent.
        if (90 == cate || 95 == cate) {
            int action = getIntent().getIntExtra("action", -1);
            HttpAdapterManger.getMessageRequest().SetSystemMessageRead(action, cate,
                    new ZResponse("/api/v3/emc/set-system-message-read", MessageChildActivity.this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_child);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MessageChildFragment.newInstance())
                    .commit();
        }

        ZLog.d(TAG, "onCreate: ");
        initPage();
    }

    /**
     * on new intent.
     *
     * @param intent intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must precede initPage, which reads cate and action through getIntent; otherwise the old
        // extras would set the title and the read request.
        this.setIntent(intent);
        ZLog.d(TAG, "onNewIntent");
        initPage();
        // Replace rather than add, so the container ends up holding only one fresh fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MessageChildFragment.newInstance())
                .commit();
    }

    @Override
    public void onError(String tag, int errorCode, String errorInfo) {

    }

    @Override
    public void onSuccess(String tag, Object result) {

    }

    public TextView getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(TextView textView) {
        myTitle = textView;
    }

}
