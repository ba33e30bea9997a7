/*
 * Carries one snapshot of data traffic statistics: lifetime, current-session and monthly sent and
 * received amounts with their PPP connected times, two realtime rates, and a clear date and clear
 * switch. The class itself has no setters, so after construction the values are only read through
 * getters. equals, hashCode and toString all cover the same thirteen fields, so a fresh snapshot
 * can be compared with an earlier one field for field.
 */
package com.talletia.ztelink.bean.ppp;

import com.talletia.ztelink.bean.BeanBase;

/**
 * DataTrafficInfo 是与流量统计信息相关的实体类
 * 数据通讯模块会用来获取或设置数据流量统计信息
 */
public class DataTrafficInfo extends BeanBase
{
    /**
     * Lifetime totals. Like every field here, these keep Java's default of 0, or false, when the
     * no-argument constructor is used.
     */
    private long _totalDataReceived;
    private long _totalDataSent;
    private long _totalPppConnectedTime;

    private long _currentDataReceived;
    private long _currentDataSent;
    private long _currentPppConnectedTime;

    /**
     * These are instantaneous rates, not accumulated amounts. No unit is fixed by this class, so
     * callers must read them in the same unit as whatever filled them.
     */
    private long _realtimeUploadRate;
    private long _realtimeDownloadRate;

    /**
     * Monthly counterparts of the totals. The connected-time field is named
     * _monthlyPppConnectedTime, while the data fields use the _month prefix, and the getters
     * follow the same split.
     */
    private long _monthDataReceived;
    private long _monthDataSent;
    private long _monthlyPppConnectedTime;

    /**
     * These are the only non-long fields. hashCode adds _clearDate directly and maps _clearSwitch
     * to 1 or 0 instead of folding 64 bits.
     */
    private int _clearDate;
    private boolean _clearSwitch;

    /** Filled by the SDK's parser (DataParse), field by field. */
    public DataTrafficInfo() {
    }

    /**
     *  DataTrafficInfo.java是与 数据流量统计信息交互 对应的实体类
     *可进行字段比较，具有toString方法
     *
     *@param totalDataSent                 已上传数据
     *@param totalDataReceived             已下载数据的个数
     *@param totalPppConnectedTime         总pppoe连接时长
     *@param currentDataSent               当前会话上传数据流
     *@param currentDataReceived           当前会话下载数据流
     *@param currentPppConnectedTime       当前会话单次在线时间
     *@param monthDataSent                 月上传数据
     *@param monthDataReceived             月下载数据
     *@param monthlyPppConnectedTime       月pppoe在线时间
     *@param realtimeUploadRate            实时发送速率
     *@param realtimeDownloadRate          实时接收速率
     *@param clearDate                     流量统计清除日期
     *@param clearSwitch                   流量统计清除开关
     */
    public DataTrafficInfo(long totalDataSent,
                           long totalDataReceived,
                           long totalPppConnectedTime,
                           long currentDataSent,
                           long currentDataReceived,
                           long currentPppConnectedTime,
                           long monthDataSent,
                           long monthDataReceived,
                           long monthlyPppConnectedTime,
                           long realtimeUploadRate,
                           long realtimeDownloadRate,
                           int clearDate,
                           boolean clearSwitch)
    {
        // The parameters arrive sent-before-received (totalDataSent first), while the fields are
        // declared received-first. Callers must follow the parameter order; swapping two long
        // arguments compiles silently and mixes up upload and download.
        _totalDataReceived = totalDataReceived;
        _totalDataSent = totalDataSent;
        _totalPppConnectedTime = totalPppConnectedTime;
        _currentDataReceived = currentDataReceived;
        _currentDataSent = currentDataSent;
        _currentPppConnectedTime = currentPppConnectedTime;
        _realtimeUploadRate = realtimeUploadRate;
        _realtimeDownloadRate = realtimeDownloadRate;
        _monthDataReceived = monthDataReceived;
        _monthDataSent = monthDataSent;
        _monthlyPppConnectedTime = monthlyPppConnectedTime;
        _clearDate = clearDate;
        _clearSwitch = clearSwitch;
    }

    @Override
    public boolean equals(Object o)
    {
        // The identity shortcut skips the thirteen field comparisons when an object is compared
        // with itself.
        if (this == o)
        {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        // Instances of subclasses are still accepted as candidates.
        if (!(o instanceof DataTrafficInfo))
        {
            return false;
        }

        DataTrafficInfo that = (DataTrafficInfo) o;

        // Each field is checked in turn and the first mismatch returns false. The order does not
        // change the result, only how soon a difference is found.
        if (_totalDataSent != that._totalDataSent)
        {
            return false;
        }
        if (_totalDataReceived != that._totalDataReceived)
        {
            return false;
        }
        if (_totalPppConnectedTime != that._totalPppConnectedTime)
        {
            return false;
        }
        if (_currentDataSent != that._currentDataSent)
        {
            return false;
        }
        if (_currentDataReceived != that._currentDataReceived)
        {
            return false;
        }
        if (_currentPppConnectedTime != that._currentPppConnectedTime)
        {
            return false;
        }
        if (_realtimeUploadRate != that._realtimeUploadRate)
        {
            return false;
        }
        if (_realtimeDownloadRate != that._realtimeDownloadRate)
        {
            return false;
        }
        if (_monthDataSent != that._monthDataSent)
        {
            return false;
        }
        if (_monthDataReceived != that._monthDataReceived)
        {
            return false;
        }
        if (_clearDate != that._clearDate)
        {
            return false;
        }
        if (_clearSwitch != that._clearSwitch)
        {
            return false;
        }
        // The last comparison is returned directly, so true means all thirteen fields matched.
        return _monthlyPppConnectedTime == that._monthlyPppConnectedTime;
    }

    /** 流量统计清除日期 **/
    @Deprecated
    public int getClearDate()
    {
        // Although deprecated, this still returns the constructor's value, and the field still
        // takes part in equals and hashCode.
        return _clearDate;
    }

    /** 流量统计清除开关 **/
    @Deprecated
    public boolean getClearSwitch()
    {
        return _clearSwitch;
    }

    /** 当前会话下载数据流 **/
    public long getCurrentDataReceived()
    {
        return _currentDataReceived;
    }

    /** 当前会话上传数据流 **/
    public long getCurrentDataSent()
    {
        return _currentDataSent;
    }

    /** 当前会话单次在线时间 **/
    public long getCurrentPppConnectedTime()
    {
        return _currentPppConnectedTime;
    }

    /** 月下载数据 **/
    public long getMonthDataReceived()
    {
        return _monthDataReceived;
    }

    /** 月上传数据 **/
    public long getMonthDataSent()
    {
        return _monthDataSent;
    }

    /** 月pppoe在线时间 **/
    public long getMonthlyPppConnectedTime()
    {
        return _monthlyPppConnectedTime;
    }

    /** 实时接收速率 **/
    public long getRealtimeDownloadRate()
    {
        return _realtimeDownloadRate;
    }

    /** 实时发送速率 **/
    public long getRealtimeUploadRate()
    {
        return _realtimeUploadRate;
    }

    /** 已下载数据的个数 **/
    public long getTotalDataReceived()
    {
        return _totalDataReceived;
    }

    /** 已上传数据 **/
    public long getTotalDataSent()
    {
        return _totalDataSent;
    }

    /** 总pppoe连接时长 **/
    public long getTotalPppConnectedTime()
    {
        return _totalPppConnectedTime;
    }

    /**
     * Uses exactly the thirteen fields that equals compares, so equal snapshots always produce
     * equal hash codes, as HashMap and HashSet require.
     */
    @Override
    public int hashCode()
    {
        // Each long is folded to an int by XOR-ing its high 32 bits into its low 32 bits. For
        // example, 0x100000005 ^ 0x1 = 0x100000004, whose int cast is 4.
        int result = (int) (_totalDataSent ^ (_totalDataSent >>> 32));
        // Multiplying the running result by 31 before adding the next field makes the hash depend
        // on field order, so swapped sent and received values usually hash differently. Overflow
        // simply wraps around.
        result = 31 * result + (int) (_totalDataReceived ^ (_totalDataReceived >>> 32));
        result = 31 * result + (int) (_totalPppConnectedTime ^ (_totalPppConnectedTime >>> 32));
        result = 31 * result + (int) (_currentDataSent ^ (_currentDataSent >>> 32));
        result = 31 * result + (int) (_currentDataReceived ^ (_currentDataReceived >>> 32));
        result = 31 * result + (int) (_currentPppConnectedTime ^ (_currentPppConnectedTime >>> 32));
        result = 31 * result + (int) (_realtimeUploadRate ^ (_realtimeUploadRate >>> 32));
        result = 31 * result + (int) (_realtimeDownloadRate ^ (_realtimeDownloadRate >>> 32));
        result = 31 * result + (int) (_monthDataSent ^ (_monthDataSent >>> 32));
        result = 31 * result + (int) (_monthDataReceived ^ (_monthDataReceived >>> 32));
        result = 31 * result + (int) (_monthlyPppConnectedTime ^ (_monthlyPppConnectedTime >>> 32));
        result = 31 * result + _clearDate;
        result = 31 * result + (_clearSwitch ? 1 : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Lists the fields in the same sent-before-received order as equals and hashCode, as raw
        // numbers with no unit formatting.
        return "DataTrafficInfo{" +
                "_totalDataSent=" + _totalDataSent +
                ", _totalDataReceived=" + _totalDataReceived +
                ", _totalPppConnectedTime=" + _totalPppConnectedTime +
                ", _currentDataSent=" + _currentDataSent +
                ", _currentDataReceived=" + _currentDataReceived +
                ", _currentPppConnectedTime=" + _currentPppConnectedTime +
                ", _realtimeUploadRate=" + _realtimeUploadRate +
                ", _realtimeDownloadRate=" + _realtimeDownloadRate +
                ", _monthDataSent=" + _monthDataSent +
                ", _monthDataReceived=" + _monthDataReceived +
                ", _monthlyPppConnectedTime=" + _monthlyPppConnectedTime +
                ", _clearDate=" + _clearDate +
                ", _clearSwitch=" + _clearSwitch +
                '}';
    }
}
