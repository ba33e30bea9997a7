/*
 * Runs init on the object LinkProApplication.get returns for this application, on the
 * IntentService worker thread, for each intent it receives; the intent's contents are ignored.
 */
package com.talletia.linkpro.newdevice;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.talletia.linkpro.LinkProApplication;

public class InitIntentService extends IntentService {
    public InitIntentService(String str) {
        super(str);
    }

    /**
     * The system creates services through this no-argument constructor, and the class name becomes
     * the name of the worker thread.
     */
    public InitIntentService() {
        this(InitIntentService.class.getSimpleName());
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        LinkProApplication.get(getApplication()).init();
    }
}
