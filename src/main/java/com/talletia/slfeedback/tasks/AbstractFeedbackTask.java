/*
 * Base for the feedback tasks: run() only calls doWorks(), which each subclass implements.
 */
package com.talletia.slfeedback.tasks;

import com.talletia.slfeedback.AbstractTaskFeedBack;

public abstract class AbstractFeedbackTask extends AbstractTaskFeedBack {
    @Override
    public void run() {
        doWorks();
    }

    public abstract void doWorks();
}
