package lib.zte.homecare.net.cloud.homehost;

/** The cloud RPCs of the home host service (homes and their devices); CloudRpc holds one for its server. */
public interface CloudRpcHomeHost {
}
