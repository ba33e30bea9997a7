/*
 * Plain holder for one cell of a calendar picker list: a date used for queries, a title and day
 * label, and a flag that marks header rows. Fields stay null or false until their setters run.
 */
package com.talletia.homegatewaycamera.entity;

/**
 * 日历选择界面数据类
 */

public class CalendarChooseData {

    private String date;//查询所需的日期
    private String dateTitle;  //日期标题
    private String dateDay;//日期的第几天
    private boolean isHead;//是否是标题

    public String getDate() {
        return date;
    }

    public String getDateDay() {
        return dateDay;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public boolean isHead() {
        return isHead;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateDay(String dateDay) {
        this.dateDay = dateDay;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setHead(boolean head) {
        isHead = head;
    }
}
