package lib.zte.homecare.net.cloud.locklink;

import retrofit2.Retrofit;

/** CloudRpcLinkage on the Retrofit of its server. */
public class CloudRpcLinkageImpl implements CloudRpcLinkage {

    public Retrofit retrofit;

    public CloudRpcLinkageImpl(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
