/*
 * Shows new-user tips as focusable, full-screen, transparent PopupWindows and moves each tip's
 * bubble to sit just below an anchor view. showToast1 and showToast3 run only when logged in, when
 * no tip is up and when their preference flag (new_user_show_tip1 or new_user_show_tip2) is true.
 * Step 1's button opens showToast2, and the last button of each chain writes its flag false so
 * that tip does not return. All tips share one instance's state: showing blocks overlapping tips,
 * toastButton and toastLayout point at the current popup's views for the touch listener and the
 * shake, and release drops them along with the context.
 */
package com.talletia.smarthome.ui.wiget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

public class ControllerToastNew {

    public static final String TAG = "ControllerToastNew";

    /**
     * Reset to 0 whenever a tip opens; counts ACTION_DOWN events on the current tip's
     * toast_window.
     */
    public int clickCount = 0;
    public boolean showing;
    // Each tip clears showing when it closes, by its button or the back key.
    private final PopupWindow.OnDismissListener clearShowing = () -> showing = false;
    public Context context;
    public ObjectAnimator shakeAnimator = null;
    public View toastButton;//显示在悬浮窗时保存的tip的view
    public LinearLayout toastLayout = null;//显示在悬浮窗时保存的Layout
    /**
     * Status bar height in px, or 0 if the platform dimen is not found; subtracted from anchor y
     * positions when placing bubbles.
     */
    public int statusBarHeight;

    public ControllerToastNew(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        // Looks up the framework's status_bar_height dimen by name; getIdentifier returns 0 when
        // it is absent.
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");
        if(resourceId>0){
            statusBarHeight = this.context.getResources().getDimensionPixelSize(resourceId);
        }
    }


    //将dp转换为px
    public static int dp2px(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 170 dp at density 2.75 is 467.5, and adding 0.5 truncates
        // to 468.
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Attached to each tip's toast_window view, so a press there acts as a press on the current
     * tip's button, closing or advancing the tip. Returns false so the event is not consumed.
     */
    public View.OnTouchListener windowTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickCount++;
                if (clickCount >= 1) {
                    clickCount = 0;
                    // toastButton is null between a button press and the next tip being built, so
                    // a press in that gap does nothing.
                    if (toastButton != null) {
                        toastButton.callOnClick();
                    }
                } else {
                    //按键抖动
                    shake(800);
                }
            }
            return false;
        }
    };

    /**
     * Cancels any running shake first so this instance never runs two animators on toastLayout at
     * once. It then moves translationX through alternating offsets that shrink from 5 dp to 2 dp
     * over duration ms and ends back at 0.
     */
    public final void shake(int duration) {
        ZLog.d(TAG, "shake");
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }

        //定义动画
        PropertyValuesHolder animator = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.143f, dp2px(context, -5f)),
                Keyframe.ofFloat(.343f, dp2px(context, 4f)),
                Keyframe.ofFloat(.514f, dp2px(context, -4f)),
                Keyframe.ofFloat(.688f, dp2px(context, 3f)),
                Keyframe.ofFloat(.888f, dp2px(context, -3f)),
                Keyframe.ofFloat(.99f, dp2px(context, 2f)),
                Keyframe.ofFloat(1f, 0)                         //还原初始状态
        );
        //动画持续时间
        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(toastLayout, animator);
        shakeAnimator.setDuration(duration);
        //开始动画
        shakeAnimator.start();
    }

    /**
     * Cancels the shake and drops the current tip's view references and the context; after this
     * the instance has no context to build popups with.
     */
    public void release() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        toastLayout = null;
        toastButton = null;
        showing = false;
        context = null;
    }

    public void showToast1(final View view) {
        // Needs no tip already up, a non-null anchor and a logged-in app; the preference check
        // below adds a fourth gate.
        if (!showing && view != null && AppMainBackend.getInstance().isAppLogin()) {
            ZLog.d(TAG, "showToast0 mContext: " + context);
            // Defaults to false, so tip 1 appears only when new_user_show_tip1 has been stored as
            // true.
            boolean isShow = PreferenceUtils.getBooleanPreference(context, "new_user_show_tip1", false);
            if (!isShow) {
                ZLog.d(TAG, "showToast1: " + isShow);
                return;
            }
            // Set before showing so repeat calls return early. Closing a tip clears it, unless
            // step 1's button moves on to step 2; release also clears it.
            showing = true;
            clickCount = 0;

            final PopupWindow popupWindow = new PopupWindow(context);
            View contentView = View.inflate(context, R.layout.family_tip, null);
            toastButton = contentView.findViewById(R.id.toast_button);
            toastButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the shared view references first, so windowTouchListener cannot press
                    // this button again while step 2 is being built.
                    toastButton = null;
                    toastLayout = null;
                    popupWindow.dismiss();
                    // popupWindow.dismiss above runs clearShowing, which sets showing false;
                    // setting it back keeps showToast1 and showToast3 returning early while step 2
                    // opens.
                    showing = true;
                    showToast2(view);
                }
            });
            toastLayout = contentView.findViewById(R.id.toast_layout);
            toastLayout.setBackgroundResource(R.drawable.toast_02_up_left);
            contentView.findViewById(R.id.toast_window).setOnTouchListener(windowTouchListener);
            ((TextView) contentView.findViewById(R.id.toast_layout_text)).setText(R.string.toast_home_tips);
            popupWindow.setContentView(contentView);

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(clearShowing);

            //设置PopupWindow的背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The popup itself is full-screen and centred, so the bubble is placed afterwards only
            // through toastLayout's margins.
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            // The bubble's left edge goes 12 dp left of downArrow's window x, and its top sits
            // directly under downArrow after subtracting statusBarHeight; its width is 170 dp.
            // Example at density 3 with x 300, y 200, arrow height 48 and a 72 px status bar:
            // leftMargin 264, topMargin 176.
            View downArrow = view.findViewById(R.id.downArrow);
            int[] location = new int[2];
            downArrow.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            ZLog.d(TAG, "showToast1: x = " + x + "; y = " + y);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)toastLayout.getLayoutParams();
            lp.leftMargin = x - dp2px(context, 12);
            lp.topMargin = y - statusBarHeight + downArrow.getHeight();
            lp.width = dp2px(context, 170);
            toastLayout.setLayoutParams(lp);
        } else {
            ZLog.d(TAG, "showToast1: return; isShowing = " + showing + "; view = " + view);
        }
    }

    public final void showToast2(final View view) {
        // Reached from step 1's button with showing already true, so it checks neither showing nor
        // a flag; on early return it clears showing itself because no popup will.
        if (view == null || !AppMainBackend.getInstance().isAppLogin()) {
            ZLog.d(TAG, "showToast2: return; view = " + view);
            showing = false;
            return;
        }
        clickCount = 0;

        final PopupWindow popupWindow = new PopupWindow(context);
        View contentView = View.inflate(context, R.layout.family_tip, null);
        toastButton = contentView.findViewById(R.id.toast_button);
        toastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 2 ends the first chain, so its button turns new_user_show_tip1 off.
                PreferenceUtils.setBooleanPreference(context, "new_user_show_tip1", false);
                toastButton = null;
                toastLayout = null;
                popupWindow.dismiss();
                showing = false;
            }
        });

        toastLayout = contentView.findViewById(R.id.toast_layout);
        contentView.findViewById(R.id.toast_window).setOnTouchListener(windowTouchListener);
        ((TextView)contentView.findViewById(R.id.toast_layout_text)).setText(R.string.toast_room_tips);
        popupWindow.setContentView(contentView);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(clearShowing);

        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        View moreView = view.findViewById(R.id.moreView);
        int[] location = new int[2];
        moreView.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        ZLog.d(TAG, "showToast2: x = " + x + "; y = " + y);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)toastLayout.getLayoutParams();
        lp.width = dp2px(context, 207);
        // Right-aligns the bubble 8 dp inside moreView's right edge. At density 3 with x 900 and
        // width 60: 900 + 60 - 621 - 24 = 315, so it uses the up-right background. With x 100 the
        // result is -485, so the else branch is used.
        int leftMargin = x + moreView.getWidth() - lp.width - dp2px(context, 8);
        if (leftMargin >= 0) {
            toastLayout.setBackgroundResource(R.drawable.toast_02_up_right);
            lp.leftMargin = leftMargin;
        } else {
            // Not enough room to right-align, so it falls back to the up-left background and step
            // 1's rule of 12 dp left of the anchor.
            toastLayout.setBackgroundResource(R.drawable.toast_02_up_left);
            lp.leftMargin = x - dp2px(context, 12);
        }
        lp.topMargin = y - statusBarHeight + moreView.getHeight();
        toastLayout.setLayoutParams(lp);
    }

    public void showToast3(View view, View item) {
        // The popup is hosted on view, but the bubble is placed against item, so both are needed;
        // only item is null-checked here.
        if (showing || item == null || !AppMainBackend.getInstance().isAppLogin()) {
            ZLog.d(TAG, "showToast3: return; isShowing = " + showing + "; item = " + item + "; view = " + view);
            return;
        }

        boolean isShow = PreferenceUtils.getBooleanPreference(context, "new_user_show_tip2", false);
        if (!isShow) {
            ZLog.d(TAG, "showToast3: " + isShow);
            return;
        }
        showing = true;
        clickCount = 0;

        final PopupWindow popupWindow = new PopupWindow(context);
        View contentView = View.inflate(context, R.layout.family_tip, null);
        toastButton = contentView.findViewById(R.id.toast_button);
        toastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the second chain by turning new_user_show_tip2 off, so showToast3 stops
                // showing.
                PreferenceUtils.setBooleanPreference(context, "new_user_show_tip2", false);
                toastButton = null;
                toastLayout = null;
                popupWindow.dismiss();
                showing = false;
            }
        });
        toastLayout = contentView.findViewById(R.id.toast_layout);
        toastLayout.setBackgroundResource(R.drawable.toast_02_up_left);
        contentView.findViewById(R.id.toast_window).setOnTouchListener(windowTouchListener);
        ((TextView)contentView.findViewById(R.id.toast_layout_text)).setText(R.string.toast_share_tips);
        popupWindow.setContentView(contentView);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(clearShowing);

        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Any failure while positioning, such as item having neither title id, is caught and
        // logged; the popup stays open with the bubble at its layout's default place.
        try {
            View titleView = item.findViewById(R.id.title);
            // Falls back to my_share_title for items that lack a title view.
            if (titleView == null) {
                titleView = item.findViewById(R.id.my_share_title);
            }
            int[] location = new int[2];
            // Uses screen coordinates, unlike the window coordinates used in steps 1 and 2. The
            // bubble goes 24 dp left of the title and directly below it, 220 dp wide.
            titleView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            ZLog.d(TAG, "showToast3: x = " + x + "; y = " + y);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)toastLayout.getLayoutParams();
            lp.leftMargin =  x - dp2px(context, 24);
            lp.topMargin = y - statusBarHeight + titleView.getHeight();
            lp.width = dp2px(context, 220);
            toastLayout.setLayoutParams(lp);
        } catch (Exception e) {
            ZLog.d(TAG, "showToast3: Exception = " + e.getMessage());
        }
    }
}
