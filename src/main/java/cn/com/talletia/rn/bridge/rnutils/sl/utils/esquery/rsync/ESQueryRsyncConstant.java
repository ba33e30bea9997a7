/*
 * Pull outcome codes that ESQueryRsync stores per request; that class itself never sets
 * PULL_STATUS_WAIT_NET.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.rsync;

/**
 * 云空间查询 rsync 拉取相关常量
 */
public class ESQueryRsyncConstant {

    public static final int PULL_STATUS_COMPLETE = 1;
    public static final int PULL_STATUS_NEED_RETRY = 2;
    public static final int PULL_STATUS_WAIT_NET = 3;

}
