/*
 * Reads, adds, changes and deletes parental-control rules on the router, and reads or sets the
 * feature's switch and version. Each operation is one asynchronous request whose ZCallback field
 * hands the reply to the listener that the call stored. Reading the list takes two requests in
 * order: getParentList lists the Device.PCUser instances, listCallback keeps them in ruleInsts and
 * asks for RULE_PARAMS of each, and rulesCallback rebuilds parentData from that answer with
 * parseRule. Within this class parentData changes only when a read succeeds or finds no rules, or
 * through delParentData. With no cpeDevice, every request method sends nothing and its listener is
 * never called.
 */
package lib.zte.router.business;

import static lib.zte.router.business.BusinessSupport.handler;
import static lib.zte.router.business.BusinessSupport.isOk;
import static lib.zte.router.business.BusinessSupport.parms;
import static lib.zte.router.business.BusinessSupport.setParm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

/**
 * Parental control: the rules (instances of Device.PCUser: the child's device, the days and the
 * time when it is kept off the Internet), the switch for all of them and the version of the
 * feature (Device.ParentCtrl). As in RouterManage, each operation keeps its last listener.
 */
public class CPEParentManage {
    public static final String PC_USER = "Device.PCUser";
    public static final String PARENT_CTRL = "Device.ParentCtrl";
    /**
     * The parameters read for every rule instance; parseRule turns each into a row key, so a name
     * added here is fetched but not shown until parseRule maps it.
     */
    private static final List<String> RULE_PARAMS = Arrays.asList("Name", "Alias", "ChildId", "Week", "StartHour",
            "StartMin", "EndHour", "EndMin", "Enable");

    public interface GetParentListListener {
        void onGetParentList();
    }

    public interface AddorEditParentListener {
        void onAddorEdit(boolean success, String instName);
    }

    public interface DelParentInstListener {
        void onDelParentInst(boolean success);
    }

    public interface SwitchListListener {
        void onSwitchEnable(boolean success, String enable);
    }

    public interface GetVersiontListener {
        void onGetVersion(Map<String, String> version, @RouterToolStatus int status);
    }

    public CPEDevice cpeDevice;
    /** The new rules name themselves by their Alias (their Name is a time stamp); the old ones by Name. */
    private boolean bNewVersion;
    /**
     * Rows built by parseRule, in the order the router listed the instances; getParentData hands
     * out this same list, not a copy.
     */
    private final List<Map<String, Object>> parentData = new ArrayList<>();
    /**
     * Instance names from the last non-empty listing, kept so rulesCallback can look each one up
     * in the get answer and keep the listing's order.
     */
    private JSONArray ruleInsts = new JSONArray();
    private GetParentListListener parentListListener;
    private AddorEditParentListener addOrEditListener;
    private DelParentInstListener delListener;
    /**
     * Separate from setEnableListener although both use SwitchListListener, so a read and a set of
     * the switch in flight together each reach their own listener.
     */
    private SwitchListListener getEnableListener;
    private SwitchListListener setEnableListener;
    /**
     * The value SetParentEnable asked for; setEnableCallback reports it back, so a second call
     * before the first reply changes what the first reply reports.
     */
    private String requestedEnable;
    private GetVersiontListener versionListener;

    public CPEParentManage(CPEDevice dev) {
        cpeDevice = dev;
    }

    public void setbNewVersion(boolean bNewVersion) {
        this.bNewVersion = bNewVersion;
    }

    /** The rules as last read (the live list). */
    public List<Map<String, Object>> getParentData() {
        return parentData;
    }

    /**
     * Removes by position in the local list only; nothing is sent to the router, and an index
     * outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void delParentData(int index) {
        parentData.remove(index);
    }

    public void getParentList(GetParentListListener listener) {
        parentListListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callListInstMethod(PC_USER, handler(listCallback), 10, true, false);
        }
    }

    /**
     * Field initialisers run when the object is built, so these callbacks exist before any request
     * method can use them.
     */
    private final ZCallback listCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // A failed request gives null here, which leaves parentData as it was; an empty array
            // means the router has no rules.
            JSONArray insts = isOk(result) ? result.response.optJSONArray("result") : null;
            if (insts != null && insts.length() > 0) {
                ruleInsts = insts;
                // One get request covers all instances: each instance name maps to the same
                // RULE_PARAMS list.
                Map<String, List<String>> attrs = new HashMap<>();
                for (int i = 0; i < insts.length(); i++) {
                    attrs.put(insts.optString(i), RULE_PARAMS);
                }
                cpeDevice.callGetParmMethod(attrs, handler(rulesCallback), 10, true, false);
                // The listener is called later, from rulesCallback, not here.
                return;
            }
            // Reached only with an empty array: the rows are cleared so no rules are shown.
            if (insts != null) {
                parentData.clear();
            }
            if (parentListListener != null) {
                parentListListener.onGetParentList();
            }
        }
    };

    private final ZCallback rulesCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // When this second request fails, parms is null and parentData keeps its old rows; the
            // listener is called either way and gets no status.
            Map<String, Map<String, String>> parms = parms(result);
            if (parms != null) {
                parentData.clear();
                // Walks ruleInsts rather than the answer's keys so rows follow the listing order;
                // an instance missing from the answer gives no row.
                for (int i = 0; i < ruleInsts.length(); i++) {
                    Map<String, String> rule = parms.get(ruleInsts.optString(i));
                    if (rule != null) {
                        parentData.add(parseRule(ruleInsts.optString(i), rule));
                    }
                }
            }
            if (parentListListener != null) {
                parentListListener.onGetParentList();
            }
        }
    };

    private Map<String, Object> parseRule(String inst, Map<String, String> rule) {
        Map<String, Object> row = new HashMap<>();
        row.put("instName", inst);
        // Example: with bNewVersion true and Alias "Study" the name is "Study"; with bNewVersion
        // false, or no Alias, the Name is used, and a missing Name gives null.
        row.put("parentName", bNewVersion && rule.get("Alias") != null ? rule.get("Alias") : rule.get("Name"));
        row.put("parentMac", rule.get("ChildId") == null ? "" : rule.get("ChildId"));
        row.put("Alias", rule.get("Alias") == null ? "" : rule.get("Alias"));
        row.put("parentWeek", rule.get("Week") == null ? "" : rule.get("Week"));
        // StartHour "7" and StartMin "5" give "07:05".
        row.put("parentBeginTime", hhmm(rule.get("StartHour"), rule.get("StartMin")));
        row.put("parentEndTime", hhmm(rule.get("EndHour"), rule.get("EndMin")));
        // Passed on as the router's text, "false" when absent.
        row.put("parentEnable", rule.get("Enable") == null ? "false" : rule.get("Enable"));
        row.put("parentDeviceLogo", 0);
        return row;
    }

    /**
     * Formats two decimal strings as HH:MM with Locale.US so the digits are ASCII; a null or
     * non-numeric part gives "". Values are not range-checked, so "25" and "70" give "25:70".
     */
    private static String hhmm(String hour, String minute) {
        try {
            return String.format(Locale.US, "%02d:%02d", Integer.parseInt(hour), Integer.parseInt(minute));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** Adds a rule under obj (Device.PCUser); the listener gets the new instance's name. */
    public void AddParentInst(String obj, Map<String, String> values, AddorEditParentListener listener) {
        // Shares addOrEditListener and addOrEditCallback with EditParentInst, so an add and an
        // edit in flight together both report to whichever listener was stored last.
        addOrEditListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callAddInstMethod(obj, values, handler(addOrEditCallback));
        }
    }

    /** Changes rules: instance name -> the parameters to set. */
    public void EditParentInst(Map<String, Map<String, String>> values, AddorEditParentListener listener) {
        addOrEditListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callSetParmMethod(values, handler(addOrEditCallback));
        }
    }

    private final ZCallback addOrEditCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (addOrEditListener != null) {
                // On success the listener gets the reply's "result" text, which for an add is the
                // new instance name; on failure it gets an empty string.
                addOrEditListener.onAddorEdit(ok, ok ? result.response.optString("result") : "");
            }
        }
    };

    public void DelParentInst(String instName, DelParentInstListener listener) {
        delListener = listener;
        if (cpeDevice == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The request names the instance to delete under "obj"; if building the JSON fails,
            // nothing is sent and the listener is never called.
            params.put("obj", instName);
        } catch (JSONException e) {
            return;
        }
        cpeDevice.callMethod("DelInst", params, handler(delCallback));
    }

    private final ZCallback delCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (delListener != null) {
                delListener.onDelParentInst(ok);
            }
        }
    };

    /** Reads whether parental control is on: the listener gets "true" or "false". */
    public void GetParentEnable(SwitchListListener listener) {
        getEnableListener = listener;
        if (cpeDevice != null) {
            Map<String, List<String>> attrs = new HashMap<>();
            attrs.put(PARENT_CTRL, Arrays.asList("Enable"));
            cpeDevice.callGetParmMethod(attrs, handler(getEnableCallback), 10, true, false);
        }
    }

    private final ZCallback getEnableCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            Map<String, String> ctrl = parms == null ? null : parms.get(PARENT_CTRL);
            if (getEnableListener != null) {
                // Success means the answer carried Device.ParentCtrl; the value goes through
                // CPEWLANManage.isTrue, so "1" or "TRUE" gives "true" and anything else, even a
                // missing Enable, gives "false".
                getEnableListener.onSwitchEnable(ctrl != null, ctrl == null ? "" : String.valueOf(CPEWLANManage.isTrue(ctrl.get("Enable"))));
            }
        }
    };

    public void SetParentEnable(boolean enable, SwitchListListener listener) {
        setEnableListener = listener;
        requestedEnable = String.valueOf(enable);
        if (cpeDevice != null) {
            Map<String, String> values = new HashMap<>();
            // The router receives "true" or "false" as text.
            values.put("Enable", String.valueOf(enable));
            cpeDevice.callSetParmMethod(setParm(PARENT_CTRL, values), handler(setEnableCallback));
        }
    }

    private final ZCallback setEnableCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (setEnableListener != null) {
                setEnableListener.onSwitchEnable(ok, requestedEnable);
            }
        }
    };

    /** Reads the feature's version (ParentCtrlVersion): the listener gets the router's parameters. */
    public void GetParentVersion(GetVersiontListener listener) {
        versionListener = listener;
        if (cpeDevice != null) {
            Map<String, List<String>> attrs = new HashMap<>();
            attrs.put(PARENT_CTRL, Arrays.asList("ParentCtrlVersion"));
            cpeDevice.callGetParmMethod(attrs, handler(versionCallback), 10, true, false);
        }
    }

    private final ZCallback versionCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            Map<String, String> version = parms == null ? null : parms.get(PARENT_CTRL);
            if (versionListener != null) {
                // ERROR when the request failed, NOSUPPORT when it succeeded without
                // Device.ParentCtrl, SUPPORT with it; version is null in the first two cases.
                versionListener.onGetVersion(version, parms == null ? RouterToolStatus.ERROR
                        : version == null ? RouterToolStatus.NOSUPPORT : RouterToolStatus.SUPPORT);
            }
        }
    };
}
