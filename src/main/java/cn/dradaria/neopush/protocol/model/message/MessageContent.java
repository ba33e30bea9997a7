package cn.dradaria.neopush.protocol.model.message;

import cn.dradaria.neopush.protocol.model.Flag;

/** One message of a Publish, as its parser reads it. */
public class MessageContent {
    Flag flag;
    long messageId;
    String packageName;
    int type;
    String title;
    String description;
    String content;
    int notifyId;
    int notifyType;
    int trigger;
    long showtime;
    long overDatetime;
    long randomTime;
    String extra;
}
