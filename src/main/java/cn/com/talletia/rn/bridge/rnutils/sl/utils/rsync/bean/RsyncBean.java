/*
 * Holds one device's sync settings: three local store paths, the device access type and a
 * password, as read and written by RsyncDBHelper. Its update skips empty path fields, so a path
 * left null here keeps the stored value, while the password and access type are always
 * overwritten.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean;

public class RsyncBean
{

    //TF卡存储视频路径
    private String localTFStorePath;
    //NAS存储视频路径
    private String localNASStorePath;
    //告警存储视频路径
    private String localAlarmStorePath;
    //设备连接方式
    private int    deviceAccessType;
    //密码
    private String password;

    /**
     * Defaults to 0 when unset, which is also what RsyncDBHelper.query returns when no row
     * matches.
     */
    public int getDeviceAccessType()
    {

        return deviceAccessType;
    }

    public String getLocalAlarmStorePath()
    {

        return localAlarmStorePath;
    }

    public String getLocalNASStorePath()
    {

        return localNASStorePath;
    }

    public String getLocalTFStorePath()
    {

        return localTFStorePath;
    }

    public String getPassword()
    {

        return password;
    }

    public void setDeviceAccessType(int deviceAccessType)
    {

        this.deviceAccessType = deviceAccessType;
    }

    public void setLocalAlarmStorePath(String localAlarmStorePath)
    {

        this.localAlarmStorePath = localAlarmStorePath;
    }

    public void setLocalNASStorePath(String localNASStorePath)
    {

        this.localNASStorePath = localNASStorePath;
    }

    public void setLocalTFStorePath(String localTFStorePath)
    {

        this.localTFStorePath = localTFStorePath;
    }

    public void setPassword(String password)
    {

        this.password = password;
    }
}
