package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.Arrays;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, served only outside Maven
 * Central): request(...) emits once whether every permission is granted. On a FragmentActivity it
 * asks the user through PermissionX, which Maven Central serves; else it reports the grants as
 * they stand.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            if (activity instanceof FragmentActivity && !allGranted(permissions)) {
                PermissionX.init((FragmentActivity) activity).permissions(Arrays.asList(permissions))
                        .request((granted, grantedList, deniedList) -> {
                            emitter.onNext(granted);
                            emitter.onComplete();
                        });
            } else {
                emitter.onNext(allGranted(permissions));
                emitter.onComplete();
            }
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
