package com.talletia.ztelink.bean;

/**
 * Base of the SDK's data beans: a bean can be copied with clone() and reset with initData().
 */
public class BeanBase implements Cloneable {

    /**
     * Puts the bean's fields back to their starting values; beans with fields of their own
     * override it.
     */
    public void initData() {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
