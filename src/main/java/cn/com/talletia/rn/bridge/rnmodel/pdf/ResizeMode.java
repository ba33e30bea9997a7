/*
 * Defines two resize modes, each paired with a fixed name string that getJsName returns, and
 * exposes the ordered entries list built once from values().
 */
package cn.com.talletia.rn.bridge.rnmodel.pdf;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResizeMode {
    CONTAIN("contain"),
    FIT_WIDTH("fitWidth");

    @NotNull
    private final String jsName;

    /**
     * Built once from values(), so the list order matches the declaration order.
     */
    private static final EnumEntries<ResizeMode> ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<ResizeMode> getEntries() {
        return ENTRIES;
    }

    ResizeMode(String jsName) {
        this.jsName = jsName;
    }

    @NotNull
    public final String getJsName() {
        return jsName;
    }
}
