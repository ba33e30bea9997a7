package lib.zte.homecare.net.cloud;

import lib.zte.homecare.entity.cloud.CloudAnswerArraySync;

/** A prepared cloud RPC whose reply is a JSON array. */
public interface CloudCallArray {
    void onAsync(CloudRpcCallbackArray cb);

    CloudAnswerArraySync onSync();
}
