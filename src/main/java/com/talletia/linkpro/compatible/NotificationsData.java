/*
 * Holds notification text and progress values. Most constructors copy their arguments and set the
 * default icon. The (id, time, formater) constructor instead replaces the raw numbers with flags
 * and writes formatted used and total amounts into title and message: seconds, minutes or hours
 * when formater is "S", otherwise byte sizes in 1024 steps.
 */
package com.talletia.linkpro.compatible;

import com.talletia.linkpro.R;

public class NotificationsData {

    private String title;
    private String ticker;
    private String message;
    private String phoneNumber;
    private long id;
    private long time;
    private int icon;


    public NotificationsData(String title, long id, long time) {
        this.title = title;
        this.id = id;
        this.time = time;
        icon = R.drawable.ic_notifications;
    }

    /**
     * @param id       已完成
     * @param time     总时间
     * @param formater 格式化
     */
    public NotificationsData(long id, long time, String formater) {
        // With both values zero only time is set to -1; id stays 0 and title, message and icon
        // keep their defaults.
        if (id == 0 && time == 0) {
            this.time = -1;//无任务
        } else {
            // time becomes 1 and id becomes -1 when used exceeds total, otherwise 1, so the raw
            // amounts survive only as formatted text.
            this.time = 1;
            if (id > time) {
                this.id = -1;//完成
            } else {
                this.id = 1;
            }
            // formater must be non-null; any value other than "S" selects byte formatting.
            if (formater.equals("S")) {
                buildTrafficTime(id, time);
            } else {
                buildTrafficData(id, time);
            }
            icon = R.drawable.ic_notifications;
        }
    }
    public NotificationsData(String phoneNumber, String message, String ticker) {
        this.phoneNumber = phoneNumber;
        this.message = message;
        this.ticker = ticker;
        icon = R.drawable.ic_notifications;
    }
    public NotificationsData(String phoneNumber, String title, String message, String ticker) {
        this(phoneNumber, message, ticker);
        this.title = title;
    }
    public NotificationsData(String phoneNumber, String title, String message, String ticker,
                             long id, long time) {
        this(phoneNumber, title, message, ticker);
        this.id = id;
        this.time = time;
    }

    private void buildTrafficTime(long used, long total) {
        title = getTrafficTime(used);
        message = getTrafficTime(total);
    }

    /**
     * Keeps one decimal by truncating a tenfold value, e.g. 125 s gives 1250/60 = 20, shown as
     * 2.0M, and 5400 s gives 15, shown as 1.5H.
     */
    private String getTrafficTime(long time) {
        if (time < 60L) {
            return time + "S";
        } else {
            if (time < 3600L) {
                time *= 10L;
                time /= 60L;
                time = (int) time;
                return time / 10.0 + "M";
            } else {
                time *= 10L;
                time /= 3600L;
                time = (int) time;
                return time / 10.0 + "H";
            }
        }
    }

    private void buildTrafficData(long used, long total) {
        title = getTrafficData(used);
        message = getTrafficData(total);
    }
    private String getTrafficData(long trafficData) {
        // Multiplying by ten keeps one truncated decimal through the shifts.
        long scaled = trafficData * 10;
        String sizeStr = "";
        int i = 0;
        trafficData = scaled;
        // each step shifts the original scaled value by one more 1024 unit
        for (; trafficData >= 10000 && i < 4; i++, trafficData = scaled >> i * 10)
            ;
        // Units advance while the tenfold value is at least 10000, i.e. 1000.0 of a unit, capped
        // at TB. Example: 1536000 bytes scales to 15360000, then 15000 after one shift, then 14
        // after two, giving 1.4MB.
        switch (i) {
            case 0:
                sizeStr = "B";
                break;
            case 1:
                sizeStr = "KB";
                break;
            case 2:
                sizeStr = "MB";
                break;
            case 3:
                sizeStr = "GB";
                break;
            case 4:
                sizeStr = "TB";
                break;
            default:
                break;
        }
        return trafficData / 10.0 + sizeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getTicker() {
        return ticker;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }


    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getIcon() {
        return icon;
    }
}
