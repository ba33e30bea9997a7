package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

/** The directory index that a camera returns for a query (its "dirIndex" content). */
public class DirIdxBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
