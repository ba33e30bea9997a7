/*
 * Gesture states, each paired with a fixed integer code; getStateCode and fromInt convert between
 * the enum and the code.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.touch;

import androidx.annotation.NonNull;

/**
 * 手势状态
 *
 */
@SuppressWarnings("unused")
public enum MyGLTouchState {
    /**
     * 未确定
     */
    UNDETERMINED(0), FAILED(1), // 失败
    BEGAN(2), // 开始
    CANCELLED(3), // 取消
    ACTIVE(4), // 活动中
    END(5); // 结束

    private final int stateCode;

    @NonNull
    public static MyGLTouchState[] getAllStates() {
        // Builds a new array on each call, in declaration order, so callers may modify it.
        return new MyGLTouchState[] { UNDETERMINED, FAILED, BEGAN, CANCELLED, ACTIVE, END };
    }

    /**
     * 根据值返还手势状态
     *
     * @param value 手势状态标识值
     * @return 触摸状态对象
     */
    @NonNull
    public static MyGLTouchState fromInt(int value) {
        for (MyGLTouchState state : MyGLTouchState.values()) {
            if (state.getStateCode() == value)
                return state;
        }
        // An unknown code such as 9 or -1 falls back to UNDETERMINED rather than null, which keeps
        // the @NonNull contract.
        return MyGLTouchState.UNDETERMINED;
    }

    MyGLTouchState(int statusCode) {
        this.stateCode = statusCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
