package lib.zte.homecare.net.cloud.locklink;

/** The cloud RPCs of the linkage (IFTTT) service of locks; CloudRpc holds one for its server. */
public interface CloudRpcLinkage {
}
