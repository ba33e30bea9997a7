/*
 * Broadcast receiver that keeps the "data" string extra of the most recent intent in a public
 * field and logs it together with the action.
 */
package com.talletia.dsp.netconfig.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.distbus.coap.util.LogUtil;

public class NetConfigReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast, and null when the intent carried no "data" extra.
     */
    public String receivedData;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.receivedData = intent.getStringExtra("data");
        LogUtil.d("NetConfigReceiver", "onReceive action = " + intent.getAction() + "; data = " + receivedData);
    }
}
