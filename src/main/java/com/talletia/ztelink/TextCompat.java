package com.talletia.ztelink;

/** String comparison that takes nulls. */
public class TextCompat {

    /** True when both are null, or both hold the same text (ignoring case when asked). */
    public static boolean equals(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }
}
