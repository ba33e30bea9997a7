/*
 * Receives the daily traffic list and converts it into a DailyFlowTrafficInfo.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The router's traffic per day, one entry a day.
 */
public class DailyFlowList extends BeanBase {
    /**
     * The class's only instance field, so the BeanBase helpers build a one-key query,
     * daily_flow_list.
     */
    private List<DailyTrafficInfo> daily_flow_list = new ArrayList<>();

    public List<DailyTrafficInfo> getDaily_flow_list() {
        return daily_flow_list;
    }

    public DailyFlowTrafficInfo toDailyFlowTrafficInfo() {
        DailyFlowTrafficInfo info = new DailyFlowTrafficInfo();
        // Passes a new ArrayList copy rather than this bean's own list; the copy is shallow, so
        // the entries themselves are shared.
        info.setDailyFlowInfo(new ArrayList<>(daily_flow_list));
        return info;
    }
}
