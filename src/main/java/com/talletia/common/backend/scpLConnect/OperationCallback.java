/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.talletia.common.backend.scpLConnect;

public interface OperationCallback {
    void onOperationComplete(boolean success);
}
