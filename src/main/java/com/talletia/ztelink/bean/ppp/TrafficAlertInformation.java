/*
 * Describes a traffic alert setting: whether a traffic limit is on, the limit's unit, size and
 * percentage, and a clear date with its switch. The six-argument constructor sets every field, the
 * five-argument one fixes the clear switch to true, and clone rebuilds an instance through the
 * six-argument form. equals and hashCode cover the same six fields, and the float size goes
 * through Float methods, so NaN and signed zero behave consistently.
 */
package com.talletia.ztelink.bean.ppp;

import com.talletia.ztelink.bean.BeanBase;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;

/**
 * TrafficAlertInformation 是与流量警告相关的实体类
 * 数据通讯模块会用来获取、设置流量警告信息
 */
public class TrafficAlertInformation extends BeanBase
{
    private boolean _trafficLimitSwitch;
    /**
     * The unit may be null; equals tolerates this by comparing with ==, and hashCode hashes null
     * to 0.
     */
    private TrafficLimitType _trafficLimitUnit;
    /**
     * Because the size is a float, equals uses Float.compare rather than !=. Two NaN sizes
     * therefore count as equal, while 0.0f and -0.0f do not.
     */
    private float _trafficLimitSize;
    private long _trafficLimitPercent;

    private int _trafficClearDate;
    private boolean _trafficClearSwitch;

    /**
     *TrafficAlertInformation是与 流量警告 对应的实体类
     *可进行字段比较，具有toString方法
     *@param trafficLimitSwitch                    流量限制开关
     *@param trafficLimitUnit                      流量限制单位
     *@param trafficLimitSize                      流量限制大小
     *@param trafficLimitPercent                   流量限制百分比
     *@param trafficClearDate                      流量清除日期
     *@param trafficClearSwitch                    流量统计清除开关
     */
    public TrafficAlertInformation(boolean trafficLimitSwitch,
                                   TrafficLimitType trafficLimitUnit,
                                   float trafficLimitSize,
                                   long trafficLimitPercent,
                                   int trafficClearDate,
                                   boolean trafficClearSwitch)
    {
        _trafficLimitSwitch = trafficLimitSwitch;
        _trafficLimitUnit = trafficLimitUnit;
        _trafficLimitSize = trafficLimitSize;
        _trafficLimitPercent = trafficLimitPercent;
        _trafficClearDate = trafficClearDate;
        _trafficClearSwitch = trafficClearSwitch;
    }

    /**
     * TrafficAlertInformation.java是与 流量警告信息交互 对应的实体类
     *
     *@param trafficLimitSwitch                    流量限制开关
     *@param trafficLimitUnit                      流量限制单位
     *@param trafficLimitSize                      流量限制大小
     *@param trafficLimitPercent                   流量限制百分比
     *@param trafficClearDate                      流量统计清除日期
     */
    public TrafficAlertInformation(boolean trafficLimitSwitch,
                                   TrafficLimitType trafficLimitUnit,
                                   float trafficLimitSize,
                                   long trafficLimitPercent,
                                   int trafficClearDate)
    {
        _trafficLimitSwitch = trafficLimitSwitch;
        _trafficLimitUnit = trafficLimitUnit;
        _trafficLimitSize = trafficLimitSize;
        _trafficLimitPercent = trafficLimitPercent;
        _trafficClearDate = trafficClearDate;
        // Callers of the five-argument form cannot turn the clear switch off. An instance built
        // this way equals one built with the six-argument form passing true.
        _trafficClearSwitch = true;
    }

    @Override
    public Object clone()
    {
        // Copies through the six-argument constructor, so the clear switch keeps its current value
        // instead of being reset to true. The unit is an enum constant, so sharing the same
        // reference is enough.
        return new TrafficAlertInformation(_trafficLimitSwitch, _trafficLimitUnit, _trafficLimitSize,_trafficLimitPercent,_trafficClearDate,_trafficClearSwitch);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof TrafficAlertInformation))
        {
            return false;
        }

        TrafficAlertInformation that = (TrafficAlertInformation) o;

        if (_trafficLimitSwitch != that._trafficLimitSwitch)
        {
            return false;
        }
        // The arguments are in swapped order, but Float.compare still returns 0 exactly when the
        // two sizes match, so the swap does not affect the result.
        if (Float.compare(that._trafficLimitSize, _trafficLimitSize) != 0)
        {
            return false;
        }
        if (_trafficLimitPercent != that._trafficLimitPercent)
        {
            return false;
        }
        if (_trafficClearDate != that._trafficClearDate)
        {
            return false;
        }
        if (_trafficClearSwitch != that._trafficClearSwitch)
        {
            return false;
        }
        // == is enough for enum constants, and it also treats two null units as equal.
        return _trafficLimitUnit == that._trafficLimitUnit;
    }

    /** 流量清除日期 **/
    public int getTrafficClearDate()
    {
        return _trafficClearDate;
    }

    /** 流量清除通知开关 **/
    public boolean getTrafficClearSwitch()
    {
        return _trafficClearSwitch;
    }

    /** 流量限制百分比 **/
    public long getTrafficLimitPercent()
    {
        return _trafficLimitPercent;
    }

    /** 流量限制大小 **/
    public float getTrafficLimitSize()
    {
        return _trafficLimitSize;
    }

    /** 流量限制开关 **/
    public boolean getTrafficLimitSwitch()
    {
        return _trafficLimitSwitch;
    }

    /** 流量限制单位 **/
    public TrafficLimitType getTrafficLimitUnit()
    {
        return _trafficLimitUnit;
    }

    @Override
    public int hashCode()
    {
        int result = _trafficLimitSwitch ? 1 : 0;
        result = 31 * result + (_trafficLimitUnit != null ? _trafficLimitUnit.hashCode() : 0);
        // Both 0.0f and -0.0f make the != test false and hash to 0. Any other size, NaN included,
        // contributes its floatToIntBits pattern, which stays consistent with the Float.compare
        // check in equals.
        result = 31 * result + (_trafficLimitSize != +0.0f ? Float.floatToIntBits(_trafficLimitSize) : 0);
        result = 31 * result + _trafficClearDate;
        // The long percentage is folded by XOR-ing its upper 32 bits into the lower ones. For
        // example, 100 stays 100 because its upper half is 0.
        result = 31 * result + (int) (_trafficLimitPercent ^ (_trafficLimitPercent >>> 32));
        result = 31 * result + (_trafficClearSwitch ? 1 : 0);
        return result;
    }

    public boolean validate()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return "TrafficAlertInformation{" +
                "_trafficLimitSwitch=" + _trafficLimitSwitch +
                ", _trafficLimitUnit=" + _trafficLimitUnit +
                ", _trafficLimitSize=" + _trafficLimitSize +
                ", _trafficLimitPercent=" + _trafficLimitPercent +
                ", _trafficClearDate=" + _trafficClearDate +
                ", _trafficClearSwitch=" + _trafficClearSwitch +
                '}';
    }
}
