/*
 * Immutable parameters for one pull: the relay rsync address and port, the tmpFile value passed to
 * MyRsync, and the pull mode, which also selects the cover callback. ESQueryRsync uses instances
 * as map keys by identity, since equals and hashCode are not overridden.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.rsync;

/**
 * 云空间查询 rsync 拉取的相关参数
 */
public class ESQueryRsyncBean {

    private final String relayRsyncIp;
    private final int relayRsyncPort;

    private final String tmpFile;
    private final int rsyncPullFillsMode;

    public ESQueryRsyncBean(
            String relayRsyncIp,
            int relayRsyncPort,

            String tmpFile,
            int rsyncPullFillsMode
    ) {
        this.relayRsyncIp = relayRsyncIp;
        this.relayRsyncPort = relayRsyncPort;

        this.tmpFile = tmpFile;
        this.rsyncPullFillsMode = rsyncPullFillsMode;
    }

    public String getRelayRsyncIp() {
        return relayRsyncIp;
    }

    public int getRelayRsyncPort() {
        return relayRsyncPort;
    }

    public int getRsyncPullFillsMode() {
        return rsyncPullFillsMode;
    }

    public String getTmpFile() {
        return tmpFile;
    }

}
