package com.talletia.uac.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.utils.LoginServerUtil;
import com.talletia.uac.account.R;
import com.talletia.uac.account.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class RegisterWebActivityTest {

    @Test
    public void theSignInScreensRegisterLinkOpensTheRegisterPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDataManager.getInstance().startRegisterWebManager(login, 7);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(RegisterWebActivity.class.getName(), name);

        RegisterWebActivity page = Robolectric.buildActivity(RegisterWebActivity.class, intent.setClassName(app, name)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(Utils.getAccountRegisterBaseUrl(LoginServerUtil.isTestServer()), shadowOf(web).getLastLoadedUrl());
    }
}
