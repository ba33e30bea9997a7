package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

/** The file indexes of one date of a two-lens camera, one a lens. */
public class BinocularFileIdxBean {
    private String content0;
    private String content1;

    public String getContent0() {
        return content0;
    }

    public void setContent0(String content0) {
        this.content0 = content0;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }
}
