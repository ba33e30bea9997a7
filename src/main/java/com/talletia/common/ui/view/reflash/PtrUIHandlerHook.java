/*
 * A Runnable that lets code pause a UI step until it is resumed. takeOver moves from IDLE to
 * RUNNING and calls the subclass's run once. resume runs the stored action and marks the hook
 * RESUMED, and reset returns it to IDLE.
 */
package com.talletia.common.ui.view.reflash;

public abstract class PtrUIHandlerHook implements Runnable {

    // 当前处于空闲状态，未准备执行 UI ，也没有接收重置请求。
    public static final byte STATE_IDLE = 0;
    // 已接管，等待恢复
    public static final byte STATE_RUNNING = 1;
    // 已恢复
    public static final byte STATE_RESUMED = 2;

    public byte state = 0;
    public Runnable resumeAction;

    public void reset() {
        state = STATE_IDLE;
    }

    public void resume() {
        // With no action stored, only the state changes.
        if (resumeAction != null)
            resumeAction.run();
        state = STATE_RESUMED;
    }

    public void setResumeAction(Runnable resumeAction) {
        this.resumeAction = resumeAction;
    }

    public void takeOver() {
        takeOver(null);
    }

    public void takeOver(Runnable action) {
        if (action != null) {
            this.resumeAction = action;
        }

        // IDLE falls through to the RUNNING case's break. A repeated takeOver while RUNNING does
        // nothing, and after RESUMED it runs the resume action again at once.
        switch (state) {
            case STATE_IDLE:
                state = PtrUIHandlerHook.STATE_RUNNING;
                run();
            case STATE_RUNNING:
                break;
            case STATE_RESUMED:
                resume();
                break;
        }
    }
}
