/*
 * Gson-mapped official notice: text in contents and a per-language description, a
 * startDate/endDate window, a freqType repeat rule and a NoticeType that picks the dialog.
 * isNewMessage, isShow and clientMsgIsShow hold the display state that SystemNoticeOperator sets.
 * toString doubles as the notice's identity string for the DialogDateValid records, so a change to
 * any printed field or to its format starts a fresh show history.
 */
package com.talletia.homegatewayrouter.entity;

import com.google.gson.annotations.SerializedName;
import com.talletia.homegatewayrouter.common.NoticeLangue;
import com.talletia.homegatewayrouter.common.NoticeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialNoticeEntry implements Serializable {

    @SerializedName("contents")
    private List<String> contents;
    @SerializedName("datetime")
    private String datetime;
    /**
     * Keyed by NoticeLangue; SystemNoticeOperator reads only the zh entry.
     */
    @SerializedName("description")
    private Map<NoticeLangue, String> description;
    /*
    *    * 1   每一天弹一次
    *   2   每一次进都弹
    *    3   弹了一次就不弹了
    */
    @SerializedName("freqType")
    private int freqType;
    /**
     * Defaults to Unknown when JSON omits "type". SystemNoticeOperator builds no dialog for it.
     */
    @SerializedName("type")
    private NoticeType type = NoticeType.Unknown;
    private boolean isNewMessage;
    private boolean isShow;
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    /**
     * Per-message show flags for ClientCenter notices, keyed by the hashCode string of the
     * operator's noticeKey; false is stored once an ONLY_ONCE or ONCE_A_DAY message is shown.
     */
    private HashMap<String, Boolean> clientMsgIsShow = new HashMap<>();

    public HashMap<String, Boolean> getClientMsgIsShow() {
        return clientMsgIsShow;
    }

    /**
     * Starting with empty collections keeps the toString loops off null, unless a setter or an
     * explicit JSON null replaces them.
     */
    public OfficialNoticeEntry() {
        description = new HashMap<>();
        contents    = new ArrayList<>();
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Map<NoticeLangue, String> getDescription()
    {
        return description;
    }

    public void setDescription(Map<NoticeLangue, String> description)
    {
        this.description = description;
    }

    public NoticeType getType()
    {
        return type;
    }

    public void setType(NoticeType type)
    {
        this.type = type;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getFreqType() {
        return freqType;
    }

    public void setFreqType(int freqType) {
        this.freqType = freqType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Prints datetime, dates, freqType, type, contents and description, but not isShow,
     * isNewMessage or clientMsgIsShow, so toggling those keeps the identity unchanged.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("datetime         : ");
        sb.append(datetime);
        sb.append("\n");
        sb.append("startDate         : ");
        sb.append(startDate);
        sb.append("\n");
        sb.append("endDate         : ");
        sb.append(endDate);
        sb.append("\n");
        sb.append("freqType         : ");
        sb.append(freqType);
        sb.append("\n");
        sb.append("type         : ");
        sb.append(type);
        sb.append("\n");
        sb.append("contents     : [\n");
        for (String content : contents)
        {
            sb.append("\t\"");
            sb.append(content);
            sb.append("\"\n");
        }
        sb.append("]\n");
        sb.append("description  : {\n");
        for (Map.Entry<NoticeLangue, String> entry : description.entrySet())
        {
            sb.append("\t\"");
            sb.append(entry.getKey());
            sb.append("\" : \"");
            sb.append(entry.getValue());
            sb.append("\"\n");
        }
        sb.append("}\n");
        return sb.toString();
    }
}
