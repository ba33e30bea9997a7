package lib.zte.homecare.entity.emc;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable without a serialVersionUID: any field change alters the derived ID, and previously
 * serialized messages no longer load.
 */
public final class SystemMessage implements Serializable {
    /**
     * Random per instance until setId replaces it.
     */
    private String id = UUID.randomUUID().toString(); // ID
    private String title = ""; // 标题
    private String content = ""; // 内容
    private boolean push = false; // 是否推送
    private List<Pushtoken> pushtokens = new ArrayList<Pushtoken>();
    private String uid; // 服务端值
    private int action; // 动作
    private int cate;
    /**
     * Defaults to construction time in epoch milliseconds; getHeadDate and getHeadTime format this
     * value.
     */
    private long ctime = System.currentTimeMillis(); // 创建时间
    private long ptime = 0; // 首次推送时间
    /**
     * Nullable; unboxing getOperated() into an int throws NullPointerException when it was never
     * set.
     */
    private Integer operated; // 此条为服务器的逻辑返回ID
    private long atime = 0; // 操作时间
    private SystemMessageParams params;
    private int msgtype;// 消息类型 0
    private int section; //数据块大小

    /**
     * Non-static inner class: an instance needs an enclosing message, as in msg.new
     * SystemMessageParams().
     */
    public class SystemMessageParams implements Serializable {
        public String homeId;
        public String homeName;
        public long ts;
        public int accept;
        public String oid;//设备id
        public String odm;//厂商
        public String operator;//服务版本id
    }

    /**
     * UI selection state kept on the message; its setter is setIsSelect, not setSelect.
     */
    private boolean isSelect;// 悬浮显示图片是否框选

    /**
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * @return the atime
     */
    public long getAtime() {
        return atime;
    }

    /**
     * @return the cate
     */
    public int getCate() {
        return cate;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @return the ctime
     */
    public long getCtime() {
        return ctime;
    }

    /**
     * @return the ctime formatted as yyyy-MM-dd
     */
    public String getHeadDate() {
        // Formats in the device's default time zone, so one ctime can give different dates on
        // different devices; ctime 0 in UTC gives "1970-01-01". A new formatter per call avoids
        // sharing SimpleDateFormat, which is not thread-safe.
        String endTime = null;
        try {
            Date date = new Date(ctime);
            String format = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            endTime = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endTime;
    }

    /**
     * @return the hour of ctime, formatted as "H:00"
     */
    public String getHeadTime() {
        String endTime = null;
        try {
            Date date = new Date(ctime);
            // Hour in the default time zone, unpadded 0-23: 9 am gives "9:00", 2 pm gives "14:00".
            endTime = (date.getHours()) + ":00";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endTime;
    }

    /**
     * @return the homeId
     */
    public String getHomeId() {
        // Null when params is unset, as with getHomeName, getOdm and getOid.
        String homeId = null;
        if (null != params) {
            homeId = params.homeId;
        }
        return homeId;
    }

    /**
     * @return the homeName
     */
    public String getHomeName() {
        String homeName = null;
        if (null != params) {
            homeName = params.homeName;
        }
        return homeName;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    public String getOdm() {
        String odm = null;
        if (null != params) {
            odm = params.odm;
        }
        return odm;
    }

    public String getOid() {
        String oid = null;
        if (null != params) {
            oid = params.oid;
        }
        return oid;
    }

    /**
     * @return the operated
     */
    public Integer getOperated() {
        return operated;
    }

    /**
     * @return the params
     */
    public SystemMessageParams getParams() {
        return params;
    }

    /**
     * @return the ptime
     */
    public long getPtime() {
        return ptime;
    }

    /**
     * @return the "content" field of the JSON content, or the raw content if that field is empty
     */
    public String getRealContent() {
        // Null or empty content skips parsing and is returned as is.
        if (!TextUtils.isEmpty(content)) {
            try {
                // Content must be a JSON object; anything else throws RuntimeException wrapping
                // the JSONException. {"content":"hi"} returns "hi", and a missing or empty
                // "content" key returns the raw string.
                JSONObject jso = new JSONObject(content);
                String con = jso.optString("content");
                if (TextUtils.isEmpty(con)) {
                    return content;
                } else {
                    return con;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return content;
    }

    public int getSection() {
        return section;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @return the push
     */
    public boolean isPush() {
        return push;
    }

    /**
     * @return the isSelect
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * @param action the action to set
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * @param atime the atime to set
     */
    public void setAtime(long atime) {
        this.atime = atime;
    }

    /**
     * @param cate the cate to set
     */
    public void setCate(int cate) {
        this.cate = cate;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param ctime the ctime to set
     */
    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param isSelect the isSelect to set
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * @param operated the operated to set
     */
    public void setOperated(Integer operated) {
        this.operated = operated;
    }

    /**
     * @param params the params to set
     */
    public void setParams(SystemMessageParams params) {
        this.params = params;
    }

    /**
     * @param ptime the ptime to set
     */
    public void setPtime(long ptime) {
        this.ptime = ptime;
    }

    /**
     * @param push the push to set
     */
    public void setPush(boolean push) {
        this.push = push;
    }

    public void setSection(int section) {
        this.section = section;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
