/*
 * Enum of four diagnosis states, with no fields or behavior.
 */
package com.talletia.linkpro.networkdiagnose;

public enum DiagnostingStatus {
    IDEL,
    START,
    DIAGING,
    FINISH
}
