/*
 * Contract for an item that reports whether it is valid, shows its dialog, and shows it again.
 */
package com.talletia.homegatewayrouter.activity.dialogManager.listener;

public interface Operator {
    /**
     * @return 是否有效
     */
    boolean isValid();

    void showDialog();

    void showAgain();
}
