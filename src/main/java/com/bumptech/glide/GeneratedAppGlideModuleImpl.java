package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welvitor.homecare.entity.glideForEncryptPicture.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for the app's @GlideModule, written out (see GlideApp): Glide finds
 * this class by name when it starts and runs MyGlideModule's options and components through it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final MyGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
