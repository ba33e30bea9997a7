/*
 * A Fragment that requests runtime permissions and reports one combined answer. requestPermission
 * stores the callback and asks under a fixed request code, and the result handler reports true
 * only when every entry is granted. Only one callback is kept, so a second request before the
 * first answer replaces it.
 */
package com.talletia.linkpro.compatible;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class InvisibleFragment extends Fragment {
    private PermissionCallback callback;
    private static final int PERMISSION_CODE = 101;
    public void requestPermission(String[] permissions, PermissionCallback callback){
        this.callback=callback;
        requestPermissions(permissions,PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE:
                // An empty grantResults array, which Android delivers for an interrupted request,
                // skips the loop and reports true.
                for (int j = 0; j < grantResults.length; j++) {
                    if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                        callback.onresult(false);
                        return;
                    }
                }
                callback.onresult(true);
                break;
        }
    }
    public interface PermissionCallback{
        void onresult(boolean result);
    }
}
