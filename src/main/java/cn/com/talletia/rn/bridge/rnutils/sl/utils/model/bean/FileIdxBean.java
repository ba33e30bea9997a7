package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

/** The file index of one date that a camera returns for a query (its content). */
public class FileIdxBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
