/*
 * Turns the mall home JSON response into a flat list of row models. parseHomeData walks data.list,
 * and for each entry that has params it does one of two things. A two-column product widget is
 * expanded through parseTwoList; any other entry has its params mapped by Gson to the class
 * registered for its widgets_type in WIDGETS. Rows come out in the same order as the widgets in
 * the response.
 */
package com.talletia.smarthome.ui.home.zmall

import com.google.gson.Gson
import com.talletia.smarthome.ui.home.zmall.entity.ZMallBanner
import com.talletia.smarthome.ui.home.zmall.entity.ZMallOneAd
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItem
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoItemAd
import com.talletia.smarthome.ui.home.zmall.entity.ZMallTwoList

import org.json.JSONObject

object ZMallDataParseUtil {
    data class Widget(val name: String, val clz: Class<out Any>)

    @JvmStatic
    fun parseHomeData(result: String): List<Any> {
        /**
         * Any parsing exception is caught below, so the caller gets the rows collected before the
         * failing entry, and a malformed response yields an empty list.
         */
        val content = mutableListOf<Any>()
        try {
            val jsonObject = JSONObject(result)

            val data = jsonObject.optJSONObject("data")
            if (data == null) {
                //没有data数据，返回空列表
                return content
            }

            val list = data.optJSONArray("list")
            if (list == null) {
                //没有list数据，返回空列表
                return content
            }


            for (i in 0 until list.length()) {
                val item = list.optJSONObject(i)

                if (item.has("params")) {

                    val params = item.optJSONObject("params")
                    item.optString("widgets_type")

                    //特殊的，两列商品控件单独解析
                    if (item.optString("widgets_type") == ZMallDataParseUtil.WIDGET_TYPE_TWO_LIST) {
                        parseTwoList(params, content)
                    }else{
                        //一般的，匹配每种控件，然后json解析出bean，add到数据源中
                        for (w in WIDGETS) {
                            if (w.name == item.optString("widgets_type")) {
                                val h = Gson().fromJson(params.toString(), w.clz)
                                if (h != null) content.add(h)
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }



    val WIDGET_TYPE_TWO_LIST = "wap_ad_items_twolist"

    val WIDGETS = listOf(
            Widget("wap_one_ad", ZMallOneAd::class.java),
            Widget("wap_top_slider", ZMallBanner::class.java)
    )

    private fun parseTwoList(params: JSONObject, content: MutableList<Any>) {
        val twoList = Gson().fromJson(params.toString(), ZMallTwoList::class.java) ?: return
        val twoItemAd = ZMallTwoItemAd(twoList.texttag, twoList.ext_link_url, twoList.ext_link_name, twoList.ad, twoList.ad_link)
        // The ad header row is added unless both texttag and ad are empty strings.
        if (twoItemAd.texttag == "" && twoItemAd.ad == "") {
            //广告图片和文字标识都没有数据，不显示ad布局
        } else {
            content.add(twoItemAd)
        }

        val list = twoList.item
        if (list.isEmpty()) return

        // 每两个商品组成一行，最后不足两个的单独一行
        val size = list.size
        // Products are paired in order, so with five items the rows hold indexes 0–1, then 2–3,
        // then 4 alone.
        var i = 0
        while (i < size) {
            if (i + 2 <= size) {
                content.add(ZMallTwoItem(list.subList(i, i + 2)))
                i += 2
            } else {
                content.add(ZMallTwoItem(list.subList(i, size)))
                i++
            }
        }
    }
}
