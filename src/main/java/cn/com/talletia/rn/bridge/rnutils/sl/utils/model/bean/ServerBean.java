package cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean;

/** The relay server that a camera's files are synced through: its address and port. */
public class ServerBean {
    private String ip;
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
