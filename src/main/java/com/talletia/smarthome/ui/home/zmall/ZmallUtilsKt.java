/*
 * Holds two fixed, immutable lists that pair mall URL fragments with route paths. Each entry in
 * the second list also names a parameter key and a type. Both lists are built once when the class
 * loads and are returned unchanged by the two getters. One entry matches ZMallPromotionActivity:
 * "m/promotion_page.html?page_id=" pairs with the activity's route "/promotion/view" and its
 * "tmpl" field.
 */
package com.talletia.smarthome.ui.home.zmall;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ZmallUtilsKt
{
  /**
   * Each pair is a URL or URL fragment and a route path. An empty route path appears on several
   * entries, and "/offline/stores" appears twice, for a full URL and for "m/shopmap.html".
   */
  @NotNull
  public static final List<ShortPathByRouter> shortPathByRouterList = CollectionsKt.listOf(new ShortPathByRouter[] { new ShortPathByRouter("https://www.mall.example/m/pages/aihuishou/index", ""), new ShortPathByRouter("m/aihuishou.html", "/trade/in"), new ShortPathByRouter("m/appointment.html", "/presell/mine"), new ShortPathByRouter("m/articaldetail.html", ""), new ShortPathByRouter("m/contentlist.html", ""), new ShortPathByRouter("m/coupon.html", "/coupon/record"), new ShortPathByRouter("m/couponsbatch.html", "/coupon/batch"), new ShortPathByRouter("m/index.html", ""), new ShortPathByRouter("https://www.mall.example/m/pages/store/index_h5", "/offline/stores"), new ShortPathByRouter("m/share.html", "/invitation/view"), new ShortPathByRouter("m/shopmap.html", "/offline/stores"), new ShortPathByRouter("m/staff.html", "/staff/subject"), new ShortPathByRouter("m/store-article.html", ""), new ShortPathByRouter("m/trade.html", ""), new ShortPathByRouter("m/feedback.html", "/feedback/list") });
  /**
   * Each entry ends with "=" so a value can follow. It also holds a route path, a parameter key
   * and a type name, either "Int" or "String". Two entries pass their value under "tmpl".
   */
  @NotNull
  public static final List<ShortPathWithParam> shortPathWithParamList = CollectionsKt.listOf(new ShortPathWithParam[] { new ShortPathWithParam("m/goodsdetail.html?itemid=", "/goods/details", "item_id", "Int"), new ShortPathWithParam("m/promotion_page.html?page_id=", "/promotion/view", "tmpl", "String"), new ShortPathWithParam("m/itemlist.html?keywords=", "/search/result", "keyword", "String"), new ShortPathWithParam("m/turntable.html?lottery_id=", "/lottery/rotate_pan", "lottery_id", "Int"), new ShortPathWithParam("m/scratchcard.html?scratchcard_id=", "/scratchcard/view", "scratchcard_id", "Int"), new ShortPathWithParam("http://h5.mall.example/v/", "/promotion/rrx/webview", "tmpl", "String"), new ShortPathWithParam("m/articaldetail.html?articleid=", "/news/view", "article_id", "Int") });
  
  @NotNull
  public static final List<ShortPathByRouter> getShortPathByRouterList() {
    return shortPathByRouterList;
  }

  @NotNull
  public static final List<ShortPathWithParam> getShortPathWithParamList() {
    return shortPathWithParamList;
  }
}
