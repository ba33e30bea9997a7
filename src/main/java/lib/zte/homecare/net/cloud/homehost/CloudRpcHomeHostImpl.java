package lib.zte.homecare.net.cloud.homehost;

import retrofit2.Retrofit;

/** CloudRpcHomeHost on the Retrofit of its server. */
public class CloudRpcHomeHostImpl implements CloudRpcHomeHost {

    public Retrofit retrofit;

    public CloudRpcHomeHostImpl(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
