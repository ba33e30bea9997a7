/*
 * Holds one SMS message filled in through setters: id, number, body, an int tag that is decoded
 * into SmsTag on each read, and a date string that stays raw until getDate parses it with a
 * per-instance formatter. equals and hashCode cover every field including that formatter, so two
 * messages match only when their stored strings are identical, not merely when their parsed times
 * agree. SmsTag maps the integer codes 0 to 4 in both directions.
 */
package com.talletia.ztelink.bean.sms;

import com.talletia.ztelink.bean.BeanBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SmsContent extends BeanBase {

    private long id;
    private String number;
    private String content;
    private int tag;

    private String date;
    private String draftGroupId;

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }

    /**
     * An out-of-range stored tag such as 7 comes back as SMS_RECEIVE_READ, so the raw int cannot
     * be recovered through this getter.
     */
    public SmsTag getTag() {
        return SmsTag.fromIntValue(tag);
    }

    public long getDate() {
        try {
            // Reads text such as "24,03,15,09,30,05" as two-digit year, month, day, hour, minute
            // and second in the default time zone and returns epoch milliseconds; a two-digit year
            // is placed within the 80 years before and 20 after formatter creation.
            return timeFormat.parse(date).getTime();
        }catch (ParseException e){
            // Unparseable date text yields 0 rather than an error.
            return 0;
        }

    }

    public String getDraftGroupId() {
        return draftGroupId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDraftGroupId(String draftGroupId) {
        this.draftGroupId = draftGroupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Stored unchecked; getTag does the mapping and the fallback.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "SmsContent{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", content='" + content + '\'' +
                ", tag=" + tag +
                ", date='" + date + '\'' +
                ", draftGroupId='" + draftGroupId + '\'' +
                ", timeFormat=" + timeFormat +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmsContent that = (SmsContent) o;

        if (id != that.id) return false;
        if (tag != that.tag) return false;
        if (number != null ? !number.equals(that.number) : that.number != null) return false;
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (draftGroupId != null ? !draftGroupId.equals(that.draftGroupId) : that.draftGroupId != null)
            return false;
        // The formatter is compared too, so the comparison also depends on its pattern and locale
        // settings.
        return timeFormat != null ? timeFormat.equals(that.timeFormat) : that.timeFormat == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, then mixes the
        // remaining fields with multiplier 31 in the same order equals checks them.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + tag;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (draftGroupId != null ? draftGroupId.hashCode() : 0);
        result = 31 * result + (timeFormat != null ? timeFormat.hashCode() : 0);
        return result;
    }

    /**
     * Message state stored as an int code; the constant order matches codes 0 to 4.
     */
    public enum SmsTag {
        SMS_RECEIVE_READ,
        SMS_RECEIVE_UNREAD,
        SMS_SEND,
        DRAFT_SEND_FAIL,
        DRAFT_USER_SAVED;

        /**
         * Unknown codes, such as -1 or 5, fall back to SMS_RECEIVE_READ.
         */
        public static SmsTag fromIntValue(int data) {
            switch (data) {
                case 0:
                    return SMS_RECEIVE_READ;
                case 1:
                    return SMS_RECEIVE_UNREAD;
                case 2:
                    return SMS_SEND;
                case 3:
                    return DRAFT_SEND_FAIL;
                case 4:
                    return DRAFT_USER_SAVED;
                default:
                    return SMS_RECEIVE_READ;
            }
        }

        /**
         * Inverse of fromIntValue for all five constants; a null argument throws
         * NullPointerException in the enum switch.
         */
        public static int getIntValue(SmsTag data) {
            switch (data) {
                case SMS_RECEIVE_READ:
                    return 0;
                case SMS_RECEIVE_UNREAD:
                    return 1;
                case SMS_SEND:
                    return 2;
                case DRAFT_SEND_FAIL:
                    return 3;
                case DRAFT_USER_SAVED:
                    return 4;
                default:
                    return 0;
            }
        }
    }

    /**
     * Built at construction with the default locale, so the parse of a given string can vary with
     * device settings.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yy,MM,dd,HH,mm,ss", Locale.getDefault());

}
