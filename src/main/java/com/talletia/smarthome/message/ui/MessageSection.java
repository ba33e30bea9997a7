/*
 * Splits messages into consecutive sections, each headed by a date label for the message's ctime.
 * A day equal to today's date gets the "today" string, another day in the current year gets a
 * month-day label, and any other year gets a full date. Messages are appended in input order, and
 * a new section starts whenever the label differs from the previous message's label.
 */
package com.talletia.smarthome.message.ui;

import com.talletia.common.ui.AppApplication;
import com.talletia.smarthome.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.zte.homecare.entity.emc.EventMessage;

/**
 * 需要展示的消息项目，通过日期区分类型
 */
public class MessageSection {
    public String header;
    public List<EventMessage> messages;

    public MessageSection(String header, List<EventMessage> messages) {
        this.header = header;
        this.messages = messages;
    }

    public String getHeader() {
        return header;
    }

    public List<EventMessage> getMessages() {
        return messages;
    }

    /**
     * Only neighbouring messages merge. Labels [today, today, 3月2日, today] give three sections,
     * with the second "today" run as its own section. Null or empty input gives an empty list.
     */
    public static List<MessageSection> groupByDate(List<EventMessage> messages) {

        List<MessageSection> sections = new ArrayList<>();
        if (messages==null||messages.isEmpty()){
            return sections;
        }

        DateFormat monthDayDf = new SimpleDateFormat("M月d日", Locale.getDefault());
        DateFormat yearMonthDayDf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // A day key used only for comparing calendar days in the default time zone, without the
        // display format.
        DateFormat formatDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        String currDay = formatDay.format(new Date());

        MessageSection section = null;
        Calendar calendar=Calendar.getInstance();
        for (EventMessage message : messages) {
            String type;
            String messageDay = formatDay.format(new Date(message.getCtime()));
            if (currDay.equals(messageDay)) {
                type = AppApplication.appContext.getString(R.string.today);
            } else {

                calendar.setTimeInMillis(message.getCtime());
                final Calendar currCalendar = Calendar.getInstance();
                boolean isSameYear = calendar.get(Calendar.YEAR)== currCalendar.get(Calendar.YEAR);
                if (isSameYear){
                    type = monthDayDf.format(new Date(message.getCtime()));
                }else {
                    type = yearMonthDayDf.format(new Date(message.getCtime()));
                }
            }

            //日期变化时新建分组
            if (section == null ||!section.getHeader().equals(type)) {
                section = new MessageSection(type, new ArrayList<>());
                sections.add(section);
            }
            section.getMessages().add(message);
        }
        return sections;
    }
}
