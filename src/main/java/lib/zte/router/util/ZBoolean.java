/*
 * Two-valued flag whose ordinal equals its 0/1 code, convertible to and from strings, ints and
 * booleans.
 */
package lib.zte.router.util;

/**
 * ZBool 逻辑的 Boolean 类型
 */
public enum ZBoolean {
    False(0),
    True(1);

    private boolean m_Value = false;

    private ZBoolean(int value) {
        if (value > 0) {
            m_Value = true;
        }
    }

    public static ZBoolean[] getAllValues() {
        return new ZBoolean[] { False, True };
    }

    public static ZBoolean valueOfStr(String value) {
        if (value != null) {
            // Only the exact lowercase "true" gives True; "TRUE" or "1" give False.
            return ZBoolean.valueOf((value.equals("true") ? 1 : 0));
        } else {
            return False;
        }
    }

    public boolean getValue() {
        return m_Value;
    }

    public String toIntegerString() {
        return (m_Value ? "1" : "0");
    }

    @Override
    public String toString() {
        return (m_Value ? "true" : "false");
    }

    public static ZBoolean valueOf(int value) {
        // Indexes values(), relying on False being declared first; numbers other than 0 and 1
        // return null.
        if (value >= ZBoolean.values().length || value < 0) {
            return null;
        }
        return ZBoolean.values()[value];
    }

    public static ZBoolean valueOf(boolean value) {
        return valueOf(value ? 1 : 0);
    }
}
