/*
 * Handles callbacks from the neopush SDK. After both the registration result and any "active"
 * command result, it calls PushSetting.setAliasName whether or not isResult reports success. Other
 * command results and topic lists are only logged.
 */
package com.talletia.smarthome.message;

import cn.dradaria.neopush.sdk.NeoPushCommandMessage;
import cn.dradaria.neopush.sdk.PushMessageReceiver;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.push.PushSetting;

import java.util.List;

public class NubiaPushReceiver extends PushMessageReceiver {
    private final String TAG = "NubiaPushReceiver";
    //命令结果回调
    @Override
    public void onCommandResult(NeoPushCommandMessage message) {
        // Calls the SDK's base implementation first, then adds the alias handling.
        super.onCommandResult(message);
        if("active".equals(message.getCommand())) {
            Log.d("NubiaPushReceiver","On Active message received:"+message.isResult());
            PushSetting.getInstance().setAliasName();
        } else
            Log.d("NubiaPushReceiver","On Other message received  : "+message.isResult());
    }

    //注册结果回调
    @Override
    public void onReceiveRegisterResult(NeoPushCommandMessage message) {
        super.onReceiveRegisterResult(message);
        Log.d("NubiaPushReceiver","Register success:"+message.isResult());
        // Every registration callback, whether it succeeded or failed, triggers the alias setup.
        PushSetting.getInstance().setAliasName();
    }

    //订阅消息的回调
    @Override
    public void onReceiveTopicsResult(List<String> topicsList) {
        super.onReceiveTopicsResult(topicsList);
        Log.d("NubiaPushReceiver","Received some topics.");
    }

}
