package com.talletia.common.adv;

/**
 * One dialog that DialogManager shows in turn: whether it is still valid, and how it shows first
 * and again.
 */
public interface Operator {
    boolean isValid();

    void showDialog();

    void showAgain();
}
