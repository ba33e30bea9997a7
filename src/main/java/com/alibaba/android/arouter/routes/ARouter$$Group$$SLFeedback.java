/*
 * Adds the two feedback activity routes to the atlas map the router passes in. Each is keyed by
 * its mixed-case path in the SLFeedback group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talletia.slfeedback.FeedbackActivity;
import com.talletia.slfeedback.history.FeedBackRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$SLFeedback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/SLFeedback/FeedBackRecordActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackRecordActivity.class, "/slfeedback/feedbackrecordactivity", "slfeedback", null, -1, Integer.MIN_VALUE));
    // The parameter map names the extras the router can inject into FeedbackActivity. The router's
    // type code 8 is String, so model and title are both read as strings.
    atlas.put("/SLFeedback/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/slfeedback/feedbackactivity", "slfeedback", new HashMap<String, Integer>() {{put("model", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
  }
}
