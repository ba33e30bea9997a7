package lib.zte.homecare.net.cloud.scene;

/** The cloud RPCs of the scene service; CloudRpc holds one for its server. */
public interface CloudRpcScene {
}
