package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba push SDK's notification screen (a push service, not on Maven Central and not rebuilt):
 * the screen that a tapped system notification opens. Here its intent's "title" and "summary" extras, and every
 * other string extra as the notice's extra map, reach onSysNoticeOpened when it is created.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null || !(extras.containsKey("title") || extras.containsKey("summary"))) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !"title".equals(key) && !"summary".equals(key)) {
                extMap.put(key, (String) value);
            }
        }
        onSysNoticeOpened(extras.getString("title"), extras.getString("summary"), extMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
