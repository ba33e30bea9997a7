package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

/** The alarm index that a camera returns for a query (its "alarmIndex" content). */
public class AlarmIdxBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
