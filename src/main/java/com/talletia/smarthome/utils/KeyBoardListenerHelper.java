package com.talletia.smarthome.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard shows or hides, and how tall it is: the part of the
 * window's content that the visible frame no longer covers. destroy() stops listening.
 */
public class KeyBoardListenerHelper {

    public interface OnKeyBoardChangeListener {
        void OnKeyBoardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private OnKeyBoardChangeListener listener;
    private boolean shown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            contentView.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = contentView.getRootView().getHeight() - visible.bottom;
            // Less than a sixth of the screen is taken for the navigation bar, not a keyboard.
            boolean isShow = keyboardHeight > contentView.getRootView().getHeight() / 6;
            if (isShow != shown) {
                shown = isShow;
                if (listener != null) {
                    listener.OnKeyBoardChange(isShow, isShow ? keyboardHeight : 0);
                }
            }
        }
    };

    public KeyBoardListenerHelper(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }
}
