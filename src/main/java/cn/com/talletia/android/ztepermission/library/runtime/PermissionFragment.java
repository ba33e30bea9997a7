/*
 * Hosts the system permission prompt for one PermissionRequest. PermissionRequest.execute fills
 * request and permissions on a new instance and adds it under TAG, and onCreate then asks for
 * exactly those names. The answer removes the fragment and sends the names that are still denied
 * back through dispatch.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.talletia.android.ztepermission.library.AndPermission;

/** Headless fragment that shows the system permission prompt and removes itself on the answer. */
public class PermissionFragment extends Fragment {
    static final String TAG = "ztepermission.request";
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int CODE = 0x2a;
    PermissionRequest request;
    String[] permissions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request and permissions are plain fields, not arguments, so a fragment the system
        // restores on its own has both set to null.
        if (request == null) {
            // Recreated after process death: the caller is gone.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, CODE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
        if (requestCode != CODE || request == null) return;
        PermissionRequest done = request;
        // Cleared before dispatch so that a second result for the same code is ignored.
        request = null;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // Denied names are read again from the context, not taken from results, so the outcome
        // matches the current grant state.
        done.dispatch(AndPermission.getDeniedPermissions(requireContext(), permissions));
    }
}
