/*
 * Carries one day's traffic figures: received, sent and time-used counters as longs, dated by
 * separate day, month and year ints, plus an int id. Every field is 0 until its setter runs. No
 * accessor checks ranges, so a day of 31 with a month of 2 is stored as given.
 */
package com.talletia.ztelink.bean.ppp;

public class DailyTrafficInfo {
    /**
     * The three counters are long, so totals above 2,147,483,647 fit without wrapping as they
     * would in an int.
     */
    private long dailyDataReceived;
    private long dailyDataSent;
    private long dailyTimeUsed;
    /**
     * Day, month and year are set one at a time and nothing here ties them into a valid date, so a
     * caller that builds a date from them must validate it.
     */
    private int day;
    private int id;
    private int month;
    private int year;


    public long getDailyDataReceived() {
        return dailyDataReceived;
    }

    public void setDailyDataReceived(long dailyDataReceived) {
        this.dailyDataReceived = dailyDataReceived;
    }

    public long getDailyDataSent() {
        return dailyDataSent;
    }

    public void setDailyDataSent(long dailyDataSent) {
        this.dailyDataSent = dailyDataSent;
    }

    public long getDailyTimeUsed() {
        return dailyTimeUsed;
    }

    public void setDailyTimeUsed(long dailyTimeUsed) {
        this.dailyTimeUsed = dailyTimeUsed;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
