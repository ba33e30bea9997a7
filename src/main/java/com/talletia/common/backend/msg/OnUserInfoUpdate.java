/*
 * Empty event class; no data travels with an instance.
 */
package com.talletia.common.backend.msg;

public class OnUserInfoUpdate {
}
