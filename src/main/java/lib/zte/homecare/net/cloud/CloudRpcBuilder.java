package lib.zte.homecare.net.cloud;

import java.util.Locale;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.cloud.CloudHeader;

/** Builds the parts shared by the cloud RPCs. */
public class CloudRpcBuilder {

    /** The headers of a call: the signed-in user's access token and the phone's language. */
    public static CloudHeader createHeader() {
        return new CloudHeader(ZTEHomecareSDK.getAccessToken(), Locale.getDefault().toLanguageTag());
    }
}
