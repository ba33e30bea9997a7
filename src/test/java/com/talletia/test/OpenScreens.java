package com.talletia.test;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opened, destroyed after it, last opened first: one left open goes on working
 * (scanning, polling, searching) in the tests after it. Before the test, the view models' factory is dropped and no screen counts as started. Use: {@code @Rule public OpenScreens screens = new OpenScreens();}
 * and {@code screens.open(Robolectric.buildActivity(...))}.
 */
public class OpenScreens extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Sets the screen up (created, started, resumed, visible) and returns its activity. */
    public <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** The next screen that an activity started (not the permission requests it makes). */
    public static android.content.Intent next(Activity activity) {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Drops the view models' factory, a process-wide singleton that keeps the Application of the first test that made
     * it: view models made from it (a list's, which starts the screens it opens) would start them in that test's.
     */
    @Override
    protected void before() throws Exception {
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // as in a new process: no screen started, the app in the background (BaseApp counts and stacks the started
        // screens process-wide; what an earlier test left in that count kept the app from coming to the foreground, where
        // the cloud client's error messages show)
        cn.com.talletia.app.base.ui.BaseApp.Companion.setMActivityCount(0);
        cn.com.talletia.app.base.ui.BaseApp.activityStack.clear();
        cn.com.talletia.app.base.ui.BaseApp.isBackground = true;
        // the cloud client set up as the app's start sets it up, once a process (a failed answer in a process where it
        // never was ends the process: its message text is read from the client's context)
        if (lib.zte.homecare.ZTEHomecareSDK.getContext() == null && com.talletia.common.ui.AppApplication.appContext != null) {
            com.talletia.common.backend.AppMainBackend.getInstance().initForGuwang();
        }
    }

    @Override
    protected void after() {
        // the list is emptied first: a screen that failed to open (and can't close) is not left to the tests after
        List<ActivityController<?>> closing = new ArrayList<>(opened);
        opened.clear();
        for (int i = closing.size() - 1; i >= 0; i--) {
            closing.get(i).pause().stop().destroy();
        }
    }
}
