package com.talletia.ztelink.reserved.common;

/**
 * The next step that a RespHandler runs with what a request brought back.
 */
public interface HandlerInterface {
    void doNext(Object obj);
}
