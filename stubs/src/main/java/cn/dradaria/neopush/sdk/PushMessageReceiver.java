package cn.dradaria.neopush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the NeoPush client SDK's receiver (a phone maker's push service, not served and not rebuilt):
 * the service's broadcasts reach the app's subclass as callbacks. An intent with "command" and "result" is a
 * command result ("register" a registration result); one with "topics" lists the subscribed topics. No
 * push service runs here, so only broadcasts the app or a test sends arrive.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List<String> topics = intent.getStringArrayListExtra("topics");
        if (topics != null) {
            onReceiveTopicsResult(topics);
            return;
        }
        String command = intent.getStringExtra("command");
        if (command == null) {
            return;
        }
        NeoPushCommandMessage message = new NeoPushCommandMessage(command, intent.getBooleanExtra("result", false));
        if ("register".equals(command)) {
            onReceiveRegisterResult(message);
        } else {
            onCommandResult(message);
        }
    }

    public void onCommandResult(NeoPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(NeoPushCommandMessage message) {
    }

    public void onReceiveTopicsResult(List<String> topicsList) {
    }
}
