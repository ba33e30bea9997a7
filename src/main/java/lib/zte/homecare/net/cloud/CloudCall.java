package lib.zte.homecare.net.cloud;

import lib.zte.homecare.entity.cloud.CloudAnswerSync;

/** A prepared cloud RPC whose reply is a JSON object: run it in the background or on this thread. */
public interface CloudCall {
    void onAsync(CloudRpcCallback cb);

    CloudAnswerSync onSync();
}
