/*
 * Holds the FAQ service endpoint addresses and turns JSON from that service into FAQBean lists. It
 * handles two record shapes: full FAQ entries read by parseFaqBean and search hits read by
 * parseFaqSearchBean, and each has its own list converter. getDefaultFaqJson supplies a fixed
 * built-in array of five entries keyed faq_id, faq_title, faq_site and faq_sentence.
 */
package com.talletia.slcustomerservicer.util;

import com.talletia.slcustomerservicer.bean.FAQBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqDataUtils {
    public static final String TAG = "FaqDataUtils";

    /**
     * Every endpoint constant below is this base with a different action name appended, so
     * changing the base changes all of them.
     */
    public static final String URL_BASE = "https://support.example/faq/FAQService.action?action=";

    public static final String URL_GET_TOKEN = URL_BASE + "GetToken";

    public static final String URL_FAQLIST = URL_BASE + "GetFAQListSec";

    public static final String URL_ASK_ANSWER = URL_BASE + "AiSearch";

    public static final String URL_GET_WORDS = URL_BASE + "GetWordsSec";

    public static final String URL_CHECK_USER_LOGIN = URL_BASE + "CheckUserSec";

    public static final String URL_FAQ_SEND_FEED = URL_BASE + "FeedbackSec";

    public static final String URL_FAQ_FEEDBACK = URL_BASE + "FaqFeedbackSec";

    /**
     * Reads every key with a strict getter, so a missing key or a value of the wrong type throws
     * JSONException and aborts the list being parsed. Dates are taken as strings from the strfaq_
     * keys.
     */
    public static FAQBean parseFaqBean(JSONObject json) throws Exception {
        FAQBean bean = new FAQBean();

        bean.setFaq_site(json.getString("site"));
        bean.setFaq_id(json.getInt("faq_id"));
        bean.setFaq_title(json.getString("faq_title"));
        bean.setFaq_answer(json.getString("faq_answer"));
        bean.setFaq_handsets(json.getString("faq_handsets"));
        bean.setFaq_creatdate(json.getString("strfaq_creatdate"));
        bean.setFaq_updatedate(json.getString("strfaq_updatedate"));
        bean.setFaq_searchkey(json.getString("faq_searchkey"));
        bean.setFaq_hits(json.getInt("faq_hits"));
        bean.setFaq_istop(json.getInt("faq_istop"));
        bean.setClassid(json.getInt("classid"));
        bean.setIsdeleted(json.getInt("isdeleted"));
        bean.setOrderid(json.getInt("orderid"));

        return bean;
    }

    /**
     * Reads only id, title, site and sentence; this method sets no other FAQBean field.
     */
    public static FAQBean parseFaqSearchBean(JSONObject json) throws Exception {
        FAQBean bean = new FAQBean();

        bean.setFaq_id(json.getInt("id"));
        bean.setFaq_title(json.getString("title"));
        bean.setFaq_site(json.getString("site"));
        bean.setFaq_sentence(json.getString("sentence"));

        return bean;

    }

    /**
     * Returns null, not an empty list, for an empty array, so callers must check for null. A
     * malformed element throws and discards the entries already read.
     */
    public static List<FAQBean> convertJSONArrayToList(JSONArray jsonArray) throws Exception {
        int jsonArrayLength = jsonArray.length();
        if (jsonArrayLength > 0) {
            List<FAQBean> faqBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArrayLength; i++) {
                faqBeanList.add(parseFaqSearchBean(jsonArray.getJSONObject(i)));
            }
            return faqBeanList;
        }
        return null;
    }

    /**
     * Follows the same contract as convertJSONArrayToList, but for full FAQ records parsed with
     * parseFaqBean.
     */
    public static List<FAQBean> convertJSONToList(JSONArray array) throws Exception {
        int len = array.length();
        if (len > 0) {
            List<FAQBean> result = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                FAQBean bean = parseFaqBean(json);
                result.add(bean);
            }
            return result;
        }
        return null;
    }

    /**
     * Parses a constant literal and returns null only if that literal fails to parse.
     */
    public static JSONArray getDefaultFaqJson() {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(
                    "[{\"faq_id\":77563,\"faq_title\":\"折叠手机\",\"faq_site\":\"http:\\/\\/support.example\\/faq"
                            + "html\\/mobile\\/General-ZH\\/77563.html\",\"faq_sentence\":\"\"},{\"faq_id\":77564,\"f"
                            + "aq_title\":\"AXON M 哪里可以购买到？\",\"faq_site\":\"http:\\/\\/support.example\\/faq"
                            + "html\\/mobile\\/General-ZH\\/77564.html\",\"faq_sentence\":\"\"},{\"faq_id\":75811,\"faq_ti"
                            + "tle\":\"【通用】手机运行出现卡顿\",\"faq_site\":\"http:\\/\\/support.example"
                            + "\\/faqhtml\\/mobile\\/General-ZH\\/82494.html\",\"faq_sentence\":\"\"},{\"faq_id\":75589,\"faq_t"
                            + "itle\":\"【通用】系统升级失败什么原因\",\"faq_site\":\"http:\\/\\/support"
                            + ".example\\/faqhtml\\/mobile\\/G"
                            + "eneral-ZH\\/75589.html\",\"faq_sentence\":\"\"},{\"faq_id\":76702,\"faq_title\":\"【通用】待机"
                            + "时间短\",\"faq_site\":\"http:\\/\\/support.example\\/faqhtml\\/m"
                            + "obile\\/General-ZH\\/76702.html\",\"faq_sentence\":\"\"}]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
