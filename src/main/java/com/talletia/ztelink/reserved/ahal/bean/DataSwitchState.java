/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class DataSwitchState {
}
