package com.talletia.stubs.runtime;

import javax.inject.Inject;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.inject.Injector;

/**
 * Stand-in for what Android's runtime does as it starts an app's process: it creates the content providers that the
 * manifest declares for that process and attaches them to the Application (each provider's onCreate runs there), in
 * their init order, before Application.onCreate. Robolectric's environment does the same only when it is asked to;
 * this Robolectric plug-in (registered in META-INF/services) asks it before each app starts, so the start command and
 * the tests create the manifest's providers as a phone does (androidx.startup's InitializationProvider, which starts
 * WorkManager, among them).
 */
public class ManifestProviders implements TestEnvironmentLifecyclePlugin {
    private final Injector injector;

    @Inject
    public ManifestProviders(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void onSetupApplicationState() {
        TestEnvironment environment = injector.getInstance(TestEnvironment.class);
        if (environment instanceof AndroidTestEnvironment) {
            ((AndroidTestEnvironment) environment).setInstallContentProviders(true);
        }
    }
}
