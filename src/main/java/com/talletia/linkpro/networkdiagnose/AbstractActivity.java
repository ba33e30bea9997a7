/*
 * Base activity that, while resumed, listens on the app's local broadcast bus for a fixed set of
 * action strings and sends two of them to overridable hooks. It also offers a reference-counted
 * loading indicator, plus keyboard and screen-size helpers. onResume registers the receiver
 * through initBroadcastReceiver, and onPause unregisters it, hides the keyboard and releases one
 * busy count. busy and unbusy share a counter guarded by countLock: the first call shows the
 * indicator, and it is hidden, 100 ms after the matching unbusy, once the counter is back to zero.
 */
package com.talletia.linkpro.networkdiagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.compatible.MyNotifications;
import com.talletia.linkpro.ui.BaseActivity;

public class AbstractActivity extends BaseActivity {
    private static String TAG = AbstractActivity.class.getSimpleName();
    /**
     * Guards count both on the calling thread and inside the delayed runnable posted by unbusy.
     */
    private final java.lang.Object countLock = new java.lang.Object();
    protected BroadcastReceiver receiver;
    /**
     * Number of busy calls not yet matched by unbusy; unbusy decrements only when positive, so it
     * never goes below zero.
     */
    private Integer count = 0;
    private LoadingView progress;

    /**
     * Creates the receiver only when none exists; onPause nulls it, so each resume builds a fresh
     * one. A subclass whose getServiceIntentFilter returns null skips registration.
     */
    private void initBroadcastReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every action the filter matches reaches doReceiver, so subclasses can
                    // override it to handle more actions.
                    doReceiver(context, intent);
                }
            };
        }

        IntentFilter filter = getServiceIntentFilter();
        if (null != receiver && null != filter) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }
    }

    private void onReceivedStationList(Intent intent) {
        String name = (String) intent.getSerializableExtra("name");
    }

    /**
     * Only the transition from 0 to 1 creates and shows a LoadingView. For busy, busy, unbusy,
     * unbusy, the view is shown once and hidden after the second unbusy.
     */
    public void busy() {
        ZLog.d("likang", "busy");
        synchronized (countLock) {
            count++;
            if (count == 1) {
                progress = new LoadingView(this);
                progress.show();
            }
        }
    }

    /**
     * Does nothing when nothing has focus or the focused view has no window token.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns true when the action was handled here and false otherwise, so an overriding subclass
     * can fall through to its own cases. It repeats the notification call made in onResume before
     * dispatching.
     */
    public boolean doReceiver(Context context, Intent intent) {
        MyNotifications.getInstance().handleNotifications(-4, null, null);
        String action = intent.getAction();
        switch (action) {
            case "HomeBiz Polling State": {
                onPolling();
                return true;
            }
            case "UPGRADE_SUCCESS": {
                popupUpgradeSuccess();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Size is in pixels, filled in by Display.getSize.
     */
    public Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Only the polling and upgrade-success actions are acted on here; the others reach doReceiver
     * and return false unless a subclass handles them.
     */
    public IntentFilter getServiceIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("HomeBiz Kick Out");
        filter.addAction("HAS_NEW_VERSION");
        filter.addAction("UPGRADE_SUCCESS");
        filter.addAction("HomeBiz Reached Alert Percent");
        filter.addAction("HomeBiz Exceed Data Limit");
        filter.addAction("HomeBiz Polling State");
        filter.addAction("LINK_UFI");
        filter.addAction("HomeBiz Login Fail");
        filter.addAction("HomeBiz Login Lcd Setting Error");
        filter.addAction("Notification Traffic Alert");
        return filter;
    }

    public boolean isBusy() {
        synchronized (countLock) {
            return count > 0;
        }
    }

    public void loadDefaultValue() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters before nulling so the next onResume registers a new receiver rather than the
        // same one twice.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        closeKeyboard();
        unbusy();
    }

    public void onPolling() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MyNotifications.getInstance().handleNotifications(-4, null, null);
        initBroadcastReceiver();
    }

    public void popupUpgradeSuccess() {
    }

    /**
     * Returns early when no indicator was ever created. The decrement runs 100 ms later on the
     * view's handler, so a busy call within that delay raises the count first. For example, 1
     * becomes 2, then 1, and the indicator stays shown.
     */
    public void unbusy() {
        ZLog.d("likang", "unbusy");
        if (progress == null) {
            return;
        }
        progress.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (countLock) {
                    if (count > 0) {
                        count--;
                    }
                    if (count == 0) {
                        progress.hide();
                    }
                }
            }
        }, 100);
    }
}
