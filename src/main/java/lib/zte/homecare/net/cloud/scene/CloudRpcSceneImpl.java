package lib.zte.homecare.net.cloud.scene;

import retrofit2.Retrofit;

/** CloudRpcScene on the Retrofit of its server. */
public class CloudRpcSceneImpl implements CloudRpcScene {

    public Retrofit retrofit;

    public CloudRpcSceneImpl(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
