package lib.zte.router.virtualBusiness;

/**
 * The demo ("virtual") router's part that VirtualCPEWlanManage answers for. ZTERouterSDK clears every part when it
 * drops the demo data; this part keeps nothing of its own yet, so there is nothing to drop.
 */
public class VirtualCPEWlanManage {
    public static void clear() {
    }
}
