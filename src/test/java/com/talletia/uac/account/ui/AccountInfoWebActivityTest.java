package com.talletia.uac.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.talletia.uac.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoWebActivityTest {

    @Test
    public void accountInfoActionOpensThePageGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent that the account helper sends to show the account centre.
        Intent intent = new Intent("com.talletia.smarthome.action.uacaccountinfo");
        intent.setPackage(app.getPackageName());
        intent.putExtra("url", "http://127.0.0.1/account");
        intent.putExtra("token", "t");
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(AccountInfoWebActivity.class.getName(), info.activityInfo.name);

        AccountInfoWebActivity activity = Robolectric.buildActivity(AccountInfoWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/account", shadowOf(webView).getLastLoadedUrl());
    }
}
