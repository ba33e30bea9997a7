/*
 * Holds the language preference key and its code values, and converts a stored index into one of
 * those codes.
 */
package cn.com.talletia.zui.widgets.imagepicker.utils;

import org.jetbrains.annotations.NotNull;

public final class LanguageUtilsKt {
    @NotNull
    public static final String LANGUAGE = "language";
    @NotNull
    public static final String LANGUAGE_AUTO = "follow_system";
    @NotNull
    public static final String LANGUAGE_CHINESE = "zh_CN";
    @NotNull
    public static final String LANGUAGE_ENGLISH = "en_US";

    // Maps a stored index ("0", "1", "2") to a language code; other values are returned unchanged.
    public static final String toLanguageCode(String value) {
        // result starts as the input, so any value that matches no case is returned unchanged.
        String result = value;
        // Switches on hashCode first, and then equals confirms the exact string. For example, "1"
        // hashes to 49 and maps to "zh_CN", while "3" matches no case. A null value throws at
        // hashCode.
        switch(value.hashCode()) {
            case 48:
                if (value.equals("0")) {
                    result = "follow_system";
                }
                break;
            case 49:
                if (value.equals("1")) {
                    result = "zh_CN";
                }
                break;
            case 50:
                if (value.equals("2")) {
                    result = "en_US";
                }
        }

        return result;
    }
}
