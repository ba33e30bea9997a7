package com.talletia.test;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opened, destroyed after it, last opened first: one left open goes on working
 * (scanning, polling, searching) in the tests after it. Use: {@code @Rule public OpenScreens screens = new OpenScreens();}
 * and {@code screens.open(Robolectric.buildActivity(...))}.
 */
public class OpenScreens extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Sets the screen up (created, started, resumed, visible) and returns its activity. */
    public <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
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
