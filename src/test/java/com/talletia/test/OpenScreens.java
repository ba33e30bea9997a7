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
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }
}
