/*
 * Holds one official notice that Gson fills from JSON, plus the display state that
 * SystemNoticeOperator changes while deciding whether to show it and then showing it. The getters
 * hand out the live list and maps rather than copies, so callers write into them directly, as the
 * operator does with the per-client show map. toString builds the text that the operator stores
 * with each showing.
 */
package com.talletia.common.adv;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialNoticeEntry implements Serializable {

    @SerializedName("datetime")
    private String datetime;/*消息发布时间*/
    @SerializedName("startDate")
    private String startDate;/*通告展示起始日期*/
    @SerializedName("endDate")
    private String endDate;/*通告展示结束日期*/
    @SerializedName("freqType")
    private int freqType;/*频率类别*/
    @SerializedName("type")
    private NoticeType type = NoticeType.Unknown;
    @SerializedName("contents")
    private List<String> contents = new ArrayList<String>();/*针对客户中心弹窗消息，每个具体消息属于哪个用户消息中心的内容消息*/
    @SerializedName("description")
    private Map<NoticeLangue, String> description = new HashMap<NoticeLangue, String>();
    private String title;
    private boolean isNewMessage;/*是否为新消息*/

    /**
     * For notice types other than ClientCenter, isNoticeShown returns this flag as it is, so a
     * false here, whether default or cleared after a showing, hides the notice.
     */
    private boolean isShow;

    /**
     * Keys are the client id's hashCode as decimal text; a missing key counts as not yet shown,
     * and false means already shown.
     */
    private HashMap<String, Boolean> clientMsgIsShow = new HashMap<>();/*针对客户中心弹窗消息，每个具体消息是否展示*/

    /**
     * Returns the live map, so a put through this getter changes this notice.
     */
    public HashMap<String, Boolean> getClientMsgIsShow() {
        return clientMsgIsShow;
    }

    public List<String> getContents() {
        return contents;
    }

    public String getDatetime() {
        return datetime;
    }

    public Map<NoticeLangue, String> getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getFreqType() {
        return freqType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public NoticeType getType() {
        return type;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Stores the given reference; toString iterates this list, so it must not be null.
     */
    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Stores the given reference; toString iterates its entries, so it must not be null.
     */
    public void setDescription(Map<NoticeLangue, String> description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFreqType(int freqType) {
        this.freqType = freqType;
    }

    public void setNewMessage(boolean newMessage) {
        isNewMessage = newMessage;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(NoticeType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("datetime         : ").append(this.datetime).append("\n");
        builder.append("startDate         : ").append(this.startDate).append("\n");
        builder.append("endDate         : ").append(this.endDate).append("\n");
        builder.append("freqType         : ").append(this.freqType).append("\n");
        builder.append("type         : ").append(this.type).append("\n");
        builder.append("contents     : [\n");
        for (String content : contents) {
            builder.append("\t\"").append(content).append("\"\n");
        }
        builder.append("]\n");
        builder.append("description  : {\n");
        for (Map.Entry<NoticeLangue, String> entry : description.entrySet()) {
            builder.append("\t\"").append(entry.getKey()).append("\" : \"").append(entry.getValue()).append("\"\n");
        }
        builder.append("}\n");
        return builder.toString();
    }
}
