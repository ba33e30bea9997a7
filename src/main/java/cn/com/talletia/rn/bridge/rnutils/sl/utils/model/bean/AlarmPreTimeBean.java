package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

/** The alarm pre-record times that a camera returns for a query (its content). */
public class AlarmPreTimeBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
