/*
 * A plain holder for one FAQ record, with a getter and a setter for each field and no checks,
 * conversion or logic. Dates and the search key are kept as strings, unparsed, and flags, counts
 * and ids as ints. Until a setter runs, string fields are null and int fields are 0, so a caller
 * must handle null text.
 */
package com.talletia.slcustomerservicer.bean;

/**
 * 一条常见问题 (FAQ) 记录
 */
public class FAQBean {

    /**
     * Each field is private and is read or written only through its own getter and setter.
     */
    private String faq_site;
    private int faq_id;
    private String faq_title;
    private String faq_answer;
    private String faq_handsets;
    /**
     * Stored as given; no format is checked or parsed here.
     */
    private String faq_creatdate;
    private String faq_updatedate;
    private String faq_searchkey;
    /**
     * Int fields start at 0, so an unset value can't be told apart from a real 0.
     */
    private int faq_hits;
    private int faq_istop;
    private int classid;
    private int isdeleted;
    private int orderid;
    private String faq_sentence;

    /**
     * Each setter overwrites its field directly and accepts null for strings.
     */
    public String getFaq_site() { return faq_site; }
    public void setFaq_site(String faq_site) { this.faq_site = faq_site; }
    public int getFaq_id() { return faq_id; }
    public void setFaq_id(int faq_id) { this.faq_id = faq_id; }
    public String getFaq_title() { return faq_title; }
    public void setFaq_title(String faq_title) { this.faq_title = faq_title; }
    public String getFaq_answer() { return faq_answer; }
    public void setFaq_answer(String faq_answer) { this.faq_answer = faq_answer; }
    public String getFaq_handsets() { return faq_handsets; }
    public void setFaq_handsets(String faq_handsets) { this.faq_handsets = faq_handsets; }
    public String getFaq_creatdate() { return faq_creatdate; }
    public void setFaq_creatdate(String faq_creatdate) { this.faq_creatdate = faq_creatdate; }
    public String getFaq_updatedate() { return faq_updatedate; }
    public void setFaq_updatedate(String faq_updatedate) { this.faq_updatedate = faq_updatedate; }
    public String getFaq_searchkey() { return faq_searchkey; }
    public void setFaq_searchkey(String faq_searchkey) { this.faq_searchkey = faq_searchkey; }
    public int getFaq_hits() { return faq_hits; }
    public void setFaq_hits(int faq_hits) { this.faq_hits = faq_hits; }
    public int getFaq_istop() { return faq_istop; }
    public void setFaq_istop(int faq_istop) { this.faq_istop = faq_istop; }
    public int getClassid() { return classid; }
    public void setClassid(int classid) { this.classid = classid; }
    public int getIsdeleted() { return isdeleted; }
    public void setIsdeleted(int isdeleted) { this.isdeleted = isdeleted; }
    public int getOrderid() { return orderid; }
    public void setOrderid(int orderid) { this.orderid = orderid; }
    public String getFaq_sentence() { return faq_sentence; }
    public void setFaq_sentence(String faq_sentence) { this.faq_sentence = faq_sentence; }
}
