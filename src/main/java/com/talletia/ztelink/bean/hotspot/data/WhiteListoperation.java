/*
 * Three operations, Add, Delete and None, with ordinals 0, 1 and 2.
 */
package com.talletia.ztelink.bean.hotspot.data;

public enum WhiteListoperation {
    Add,
    Delete,
    None;
}
