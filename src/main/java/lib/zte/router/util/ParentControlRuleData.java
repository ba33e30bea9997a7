package lib.zte.router.util;

import java.util.Map;

/** One parental-control rule of a router as the screens list it: its place in the router's rule list, the rule, its device's name. */
public class ParentControlRuleData {

    private int index;
    private Map<String, Object> rule;
    private String deviceName;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Map<String, Object> getRule() {
        return rule;
    }

    public void setRule(Map<String, Object> rule) {
        this.rule = rule;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
