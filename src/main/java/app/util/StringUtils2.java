package app.util;

public class StringUtils2 {
    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
