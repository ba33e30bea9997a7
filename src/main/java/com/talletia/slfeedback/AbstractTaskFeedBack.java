/*
 * Runnable base that adds no state; each subclass must supply run().
 */
package com.talletia.slfeedback;

public abstract class AbstractTaskFeedBack implements Runnable{

    @Override
    public abstract void run();
}
