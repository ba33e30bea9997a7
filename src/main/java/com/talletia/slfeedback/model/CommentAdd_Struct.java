/*
 * Mutable holder for one comment, with appid, id and text strings, a ts timestamp, and a toString
 * that prints all four.
 */
package com.talletia.slfeedback.model;

/**
 * app与用户comment交互，comment/add接口.
 */
public class CommentAdd_Struct {

    /**
     * appid : com.talletia.smarthome.smarthomeapp
     * text : ****
     * id : 50
     */
    private String appid;
    private String id;
    private String text;
    /**
     * Boxed Long, so ts can be null; an unset value stays null instead of defaulting to 0.
     */
    private Long ts;

    /**
     * Leaves every field null; values come only from the setters.
     */
    public CommentAdd_Struct() {
    }

    public String getAppid() {
        return appid;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Long getTs() {
        return ts;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        // Wraps the string fields in single quotes but not ts; a null field prints as null, for
        // example appid='null' or ts=null.
        return "CommentAdd_Struct{" +
                "appid='" + appid + '\'' +
                ", id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", ts=" + ts +
                '}';
    }
}
