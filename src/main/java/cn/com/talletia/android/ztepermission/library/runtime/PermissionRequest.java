/*
 * Runs one request that Runtime.permission builds. The setters store callbacks and return this for
 * chaining, and start begins the flow. start finds the missing names and may hand them to a
 * Rationale, which later calls execute or cancel. execute adds a PermissionFragment, which calls
 * dispatch with the answer. Each path ends in dispatch, which calls at most one of the two
 * callbacks.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talletia.android.ztepermission.library.Action;
import cn.com.talletia.android.ztepermission.library.AndPermission;
import cn.com.talletia.android.ztepermission.library.Rationale;
import cn.com.talletia.android.ztepermission.library.RequestExecutor;

/**
 * One runtime request. Permissions already granted go straight to onGranted; the rest are asked
 * for through a headless fragment of the FragmentActivity. Other contexts cannot show the system
 * prompt, so their missing permissions go to onDenied.
 */
public class PermissionRequest implements RequestExecutor {
    private final Context context;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private Rationale<List<String>> rationale;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        // A null array becomes empty, so start finds nothing missing and reports granted with an
        // empty list.
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public void start() {
        List<String> missing = AndPermission.getDeniedPermissions(context, permissions);
        if (missing.isEmpty()) {
            dispatch(new ArrayList<String>());
        } else if (rationale != null && context instanceof FragmentActivity) {
            rationale.showRationale(context, missing, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        // Checked again because grants may have changed while the rationale was up.
        List<String> missing = AndPermission.getDeniedPermissions(context, permissions);
        // Without a FragmentActivity no prompt can be shown, so the missing names go directly to
        // onDenied.
        if (missing.isEmpty() || !(context instanceof FragmentActivity)) {
            dispatch(missing);
            return;
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    public void cancel() {
        // Cancelling reports the current denied names; if all were granted in the meantime,
        // onGranted is called instead.
        dispatch(AndPermission.getDeniedPermissions(context, permissions));
    }

    /** Reports granted when nothing is left denied, else the denied list. */
    void dispatch(List<String> deniedList) {
        if (deniedList.isEmpty()) {
            // onGranted receives the whole requested list, not only the names just granted; a
            // callback that is not set means that outcome is dropped.
            if (granted != null) granted.onAction(Arrays.asList(permissions));
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }
}
