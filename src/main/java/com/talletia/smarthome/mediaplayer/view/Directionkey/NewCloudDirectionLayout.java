/*
 * Draws a circular direction pad from bitmaps and turns touches on its ring into up, down, left
 * and right callbacks on an OnSteerListener. onSizeChanged stores the view size, onLayout shrinks
 * the bitmaps when they are wider than the view, and onDraw derives the centre and both radii
 * before drawing the background and, during a press, the highlighted arrow. onTouchEvent hands
 * each touch to one of two handlers chosen by mPtz; both map the down point to a sector through
 * pointInSector, which depends on the geometry set by onDraw. With mPtz of 2, a 50 ms timer
 * repeats the direction callback through MsgHandler and flags a long press on its sixth tick;
 * releasing after that on a direction sends onStop(1).
 */
package com.talletia.smarthome.mediaplayer.view.Directionkey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.mediaplayer.R;

public class NewCloudDirectionLayout extends FrameLayout {
    /**
     * 几个方向的定义
     *
     */
    public enum Dir {
        Left, Right, Top, Bottom, CENTER;

        /**
         * Returns a fresh array on each call, so callers may change it without affecting the enum;
         * pointInSector yields no code for CENTER, which marks the idle state.
         */
        public static Dir[] getAll() {
            return new Dir[] { Left, Right, Top, Bottom, CENTER };
        }
    };

    /**
     * Its own width and height set the drawn rectangle for every bitmap, so the arrow overlays are
     * stretched to the same area.
     */
    private Bitmap background;

    private Bitmap click_top;

    private Bitmap click_right;

    private Bitmap click_left;

    private Bitmap click_bottom;

    /**
     * True only from a down inside the ring until the next up or cancel; onDraw adds an arrow
     * overlay only while it is set.
     */
    private boolean showSector;

    /**
     * 当前点击的区域
     */
    private Dir curCirlDir = Dir.CENTER;

    /**
     * Sector code from the last down: -1 outside the ring, otherwise 45, 135, 225 or 315.
     */
    private int mStart = -1;

    /**
     * Set in onSizeChanged and read by onLayout and onDraw.
     */
    int width;

    // 布局高度
    int height;

    int centerX;

    int centerY; // 圆的中心点

    int innerRadius; // 内圆半径

    int outRadius; // 外圆半径

    /**
     * Selects the touch handling: 2 uses the timed doEvent path, any other value the one-shot
     * doOldEvent path; it stays 0 until setmPtz is called.
     */
    private int mPtz;

    /**
     * 0 or 1, passed straight to the listener; the timer sets it to 1 once count reaches 6.
     */
    int isLongPress = 0;

    /**
     * Timer ticks since the current press began; doEvent resets it to 0 on every up or cancel.
     */
    int count = 0;

    /**
     * Created with no Looper argument, so the runnable runs on the constructing thread's Looper;
     * stopTimer clears all its pending posts.
     */
    Handler handler = new Handler();

    /**
     * Milliseconds between ticks; with the threshold of 6, a long press is declared about 300 ms
     * after the down.
     */
    int TIME_PERIOD = 50;

    private static final int MSG_TIME_UP = 1;

    private Handler msgHandler = new MsgHandler();

    /**
     * Ticks land near 50, 100 ... 300 ms; at the sixth the flag becomes 1 and no further tick is
     * scheduled, so the chain ends on its own even without stopTimer.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            ++count;
            if (count >= 6) { // 当到达一定的阈值时就可以产生长按的动作
                isLongPress = 1;
            }
            // The message type travels in arg2, the field MsgHandler switches on.
            Message msg = msgHandler.obtainMessage();
            msg.arg2 = MSG_TIME_UP;
            msgHandler.sendMessage(msg);
            if (isLongPress == 0) { // 必须是短按事件
                handler.postDelayed(this, TIME_PERIOD);
            }

        }
    };

    /**
     * Direction callbacks receive the long-press flag, 0 or 1; onTouchDown and onTouchLeave
     * bracket every gesture, and onStop marks the end of a movement.
     */
    public interface OnSteerListener {
        public void onReset();

        public void onTopTouch(int isLongPress);

        public void onRightTouch(int isLongPress);

        public void onLeftTouch(int isLongPress);

        public void onBottomTouch(int isLongPress);

        public void onStop(int isLongPress);

        public void onTouchDown();

        public void onTouchLeave();
    }

    private OnSteerListener listener;

    public NewCloudDirectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout is a ViewGroup, which skips onDraw by default; clearing this flag makes
        // onDraw run.
        setWillNotDraw(false);

        initPaint();
        // Always logs 0, since setmPtz can only be called after construction.
        Log.d("NewCloudDirectionLayout", "mPtz = " + mPtz);
    }

    private void initPaint() {
        notFullPaint();
    }

    /**
     * Swaps the bitmap set but requests neither a redraw nor a layout, so the new images appear,
     * and are shrunk to fit, only on the next passes.
     */
    public void changePaint(boolean isFull) {
        if (isFull) {
            fullPaint();
        } else {
            notFullPaint();
        }
    }

    /**
     * Loads the full-view set at its decoded size, without the enlargement notFullPaint applies.
     */
    private void fullPaint()
    {
        // 全景
        background = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_full_black);
        click_top = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_full_black_up);
        click_right = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_full_black_right);
        click_bottom = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_full_black_down);
        click_left = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_full_black_left);
    }

    private void notFullPaint() {
        background = BitmapFactory.decodeResource(getResources(), R.drawable.camera_arrow);
        click_top = BitmapFactory.decodeResource(getResources(), R.drawable.camera_arrow_up);
        click_right = BitmapFactory.decodeResource(getResources(), R.drawable.camera_arrow_right);
        click_bottom = BitmapFactory.decodeResource(getResources(), R.drawable.camera_arrow_down);
        click_left = BitmapFactory.decodeResource(getResources(), R.drawable.camera_arrow_left);
        // Each image grows by 1.4 times, e.g. 100 by 80 pixels becomes 140 by 112; onLayout may
        // shrink it again if the view is narrower.
        background = enlargeBitmap( background, 1.4f);
        click_top = enlargeBitmap( click_top, 1.4f);
        click_right = enlargeBitmap( click_right, 1.4f);
        click_bottom = enlargeBitmap( click_bottom, 1.4f);
        click_left = enlargeBitmap( click_left, 1.4f);
    }

    /**
     * Returns a new bitmap scaled uniformly by times through a Matrix; with filtering off, pixels
     * are sampled without smoothing.
     */
    private Bitmap enlargeBitmap(Bitmap target, float times) {
        int width = target.getWidth();
        int height = target.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(times, times);
        return Bitmap.createBitmap(target, 0, 0, width, height, matrix, false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored because onDraw and onLayout read these fields rather than getWidth or getHeight.
        height = h;
        width = w;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (null != background) {
            // Only a background wider than the view triggers rescaling, and then all five bitmaps
            // are stretched to exactly width by height; a narrower one keeps its own size.
            if (background.getWidth() > width) {
                background = Bitmap.createScaledBitmap(background, width, height, false);
                click_top = Bitmap.createScaledBitmap(click_top, width, height, false);
                click_right = Bitmap.createScaledBitmap(click_right, width, height, false);
                click_left = Bitmap.createScaledBitmap(click_left, width, height, false);
                click_bottom = Bitmap.createScaledBitmap(click_bottom, width, height, false);
            }
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Recomputed on each draw; pointInSector reads these, so before the first draw the radii
        // are 0 and touches fall outside the ring.
        centerX = width / 2;
        centerY = height / 2;
        outRadius = height / 2; // 根据图片调整好半径
        // Integer division runs first: a height of 320 gives outRadius 160 and innerRadius 3 * 20
        // = 60, so the active ring spans 60 to 160 pixels from the centre.
        innerRadius = 3 * (height / 16); // 根据图片调整好半径，图片中间是三角的外接圆大小

        // 初始化画笔
        Paint paint = new Paint();
        // Drawing transparent in the default source-over mode leaves the canvas unchanged; the
        // background below is centred on centerX, centerY at its own size, halved with integer
        // division.
        canvas.drawColor(Color.TRANSPARENT);
        // 主体背景
        canvas.drawBitmap(background, null, new Rect(centerX - background.getWidth() / 2, centerY
                - background.getHeight() / 2, centerX + background.getWidth() / 2, centerY
                + background.getHeight() / 2), paint);

        // Each overlay goes into the background's rectangle, not its own size, so it lines up with
        // the dial.
        if (showSector) {
            if (Dir.Top == curCirlDir) { // 上方区域
                canvas.drawBitmap(click_top, null, new Rect(centerX - background.getWidth() / 2,
                        centerY - background.getHeight() / 2, centerX + background.getWidth() / 2,
                        centerY + background.getHeight() / 2), paint);
            } else if (Dir.Right == curCirlDir) { // 右边区域
                canvas.drawBitmap(click_right, null, new Rect(centerX - background.getWidth() / 2,
                        centerY - background.getHeight() / 2, centerX + background.getWidth() / 2,
                        centerY + background.getHeight() / 2), paint);
            } else if (Dir.Bottom == curCirlDir) { // 底部区域
                canvas.drawBitmap(click_bottom, null, new Rect(centerX - background.getWidth() / 2,
                        centerY - background.getHeight() / 2, centerX + background.getWidth() / 2,
                        centerY + background.getHeight() / 2), paint);
            } else if (Dir.Left == curCirlDir) { // 左边的区域
                canvas.drawBitmap(click_left, null, new Rect(centerX - background.getWidth() / 2,
                        centerY - background.getHeight() / 2, centerX + background.getWidth() / 2,
                        centerY + background.getHeight() / 2), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("presscheck", "onTouchEvent event = " + event.getAction() + "mPtz = " + mPtz);
        // Returning true for every event keeps this view the touch target, so the up or cancel
        // matching a down reaches it.
        if(mPtz==2){
          doEvent(event);
        }else{
          doOldEvent(event);
        }
        return true;
    }

    /**
     * 事件总控
     *
     * @param event
     */
    private boolean doEvent(MotionEvent event) {
        Log.d("doevent", "event.getAction() =" + event.getAction());
        float x = event.getX();
        float y = event.getY();
        // getAction is compared without masking, so moves and secondary-pointer events match no
        // case and the direction chosen on down holds until release.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                if(null != listener)
                    listener.onTouchDown(); // 用户按下
                // The timer starts on every down, even outside the ring; curCirlDir then stays
                // CENTER and the ticks only count.
                handler.postDelayed(runnable, TIME_PERIOD);
                mStart = pointInSector(x, y);
                // pointInSector returns -1 outside the ring and a positive code inside, so this is
                // the inside test.
                if (mStart > 0) {
                    showSector = true;
                    // 在外层圆圈内
                    switch (mStart) {
                        case 45: {
                            curCirlDir = Dir.Bottom;
                            break;
                        }
                        case 135: {
                            curCirlDir = Dir.Left;
                            break;
                        }
                        case 225: {
                            curCirlDir = Dir.Top;
                            break;
                        }
                        case 315: {
                            curCirlDir = Dir.Right;
                            break;
                        }
                        default: {
                            curCirlDir = Dir.CENTER;
                        }
                    }

                    // Fires once at once, before the first tick; isLongPress is normally 0 here
                    // because the previous release reset it.
                    if (null != listener) {
                        if (curCirlDir == Dir.Bottom) { // 底部
                            listener.onBottomTouch(isLongPress);
                        } else if (curCirlDir == Dir.Left) { // 左边
                            listener.onLeftTouch(isLongPress);
                        } else if (curCirlDir == Dir.Top) { // 上边
                            listener.onTopTouch(isLongPress);
                        } else if (curCirlDir == Dir.Right) { // 右边
                            listener.onRightTouch(isLongPress);
                        }
                    }

                    if (isLongPress==1) {
                        stopTimer();
                        Log.d("presscheck", "isLongPress is true stop timer...");
                    }
                    
                    invalidate();

                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Stopping first drops queued ticks, so the timer posts no further direction
                // callbacks once release begins.
                stopTimer();
                showSector = false;
                if (null != listener) {
                    // Only a press that reached the sixth tick sends onStop(1); released at 200
                    // ms, count is 4, so just onTouchLeave is called.
                    if (count >= 6) { // count大于阈值，且在timer中处于停止状态，当松手事实再发一次metor停止
                        Log.d("presscheck", "count >= 6 send stop...");
                        if (Dir.CENTER != curCirlDir) {
                            listener.onStop(1); // long up.
                        }
                        count = 0;
                        isLongPress = 0;
                    }
                    listener.onTouchLeave();
                }
                count = 0;
                // With showSector false and the direction back to CENTER, the invalidate below
                // draws the plain background.
                curCirlDir = Dir.CENTER;
                invalidate();
                break;
            }
        }

        return true;
    }


    /**
     * 事件总控
     *
     * @param event
     */
    private boolean doOldEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                if(null != listener)
                    listener.onTouchDown(); // 用户按下

                // No timer on this path; each direction fires once, with 0, on down.
                mStart = pointInSector(x, y);
                if (mStart > 0) {
                    showSector = true;
                    // 在外层圆圈内
                    switch (mStart) {
                        case 45: {
                            curCirlDir = Dir.Bottom;
                            break;
                        }
                        case 135: {
                            curCirlDir = Dir.Left;
                            break;
                        }
                        case 225: {
                            curCirlDir = Dir.Top;
                            break;
                        }
                        case 315: {
                            curCirlDir = Dir.Right;
                            break;
                        }
                        default: {
                            curCirlDir = Dir.CENTER;
                        }
                    }

                    if (null != listener) {
                        if (curCirlDir == Dir.Bottom) {
                            listener.onBottomTouch(0);
                        } else if (curCirlDir == Dir.Left) {
                            listener.onLeftTouch(0);
                        } else if (curCirlDir == Dir.Top) {
                            listener.onTopTouch(0);
                        } else if (curCirlDir == Dir.Right) {
                            listener.onRightTouch(0);
                        }
                    }

                    invalidate();

                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                showSector = false;
                if (null != listener) {
                    // Every release sends onStop(0), even when the down was outside the ring.
                    listener.onStop(0);
                    listener.onTouchLeave();
                }
                curCirlDir = Dir.CENTER;
                invalidate();
                break;
            }
        }

        return true;
    }

    /**
     * 用户点在那个扇形内
     *
     * @param x
     *            坐标x
     * @param y
     *            坐标y
     * @return -1代表都不在 否则返回扇形的开始角度
     */
    private int pointInSector(float x, float y) {
        int rtValue = -1;
        // Distance from the centre: with centre (160,160), a touch at (260,180) is about 102 away,
        // inside a 60 to 160 ring.
        double radius = Math.sqrt(Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2));
        if(radius > outRadius || radius < innerRadius) {
            // out of 2 cirl
            return rtValue; // 在外圈之外或在内圈之内
        } else {
            // in 2 circle
            double tmp = 0.00000000000;
            // 计算象限，这里的坐标不是正常坐标系，center是坐标圆点
            tmp = ((y - centerY) / (x - centerX));
            // The slope from the centre picks the axis: for that touch dx 100 and dy 20 give 0.2,
            // a left/right hit with positive dx, so 315, Right. A dx of 0 divides by float zero
            // and yields an infinite slope, which takes the up/down branch.
            if ((tmp >= -1) && (tmp < 1)) {
                // 在左右区域
                if ((x - centerX) > 0) {
                    rtValue = 315;
                } else {
                    rtValue = 135;
                }
            } else if ((tmp > 1) || (tmp < -1)) {
                // 在上下区域
                if ((y - centerY) > 0) {
                    // Screen y grows downward, so positive dy is below the centre: dx 10, dy 60
                    // gives slope 6 and code 45, Bottom.
                    rtValue = 45; // 底部
                } else {
                    rtValue = 225; // 顶部
                }
            }
        }
        return rtValue;
    }

    public OnSteerListener getListener() {
        return listener;
    }

    public void setListener(OnSteerListener listener) {
        this.listener = listener;
    }

    /**
     * Read on each touch event, so a change applies from the next event; only 2 enables the timer.
     */
    public void setmPtz(int mPtz) {
        this.mPtz = mPtz;
    }
    
    /**
     * Runs on the constructing thread and re-sends the current direction on each tick; ticks while
     * the direction is CENTER call nothing.
     */
    public class MsgHandler extends Handler {
        private MsgHandler() {
        }

        public void handleMessage(Message msg) {
            switch (msg.arg2) {
                case MSG_TIME_UP: // 当定时器到时间时
                {
                    Log.d("presscheck", "MSG_TIME_UP count:" + count + "isLongPress = " + isLongPress
                            + "curCirlDir = " + curCirlDir);
                    if (null != listener) {
                        if (curCirlDir == Dir.Bottom) {
                            listener.onBottomTouch(isLongPress);
                        } else if (curCirlDir == Dir.Left) {
                            listener.onLeftTouch(isLongPress);
                        } else if (curCirlDir == Dir.Top) {
                            listener.onTopTouch(isLongPress);
                        } else if (curCirlDir == Dir.Right) {
                            listener.onRightTouch(isLongPress);
                        }
                    }
                    
                    // At the sixth tick the direction was just sent with 1; this clears any tick
                    // still queued on handler.
                    if (isLongPress==1) {
                        stopTimer();
                        Log.d("presscheck", "isLongPress is true stop timer...");
                    }
                }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Clears only handler's queue; a MSG_TIME_UP already sent to msgHandler is still delivered.
     */
    private void stopTimer() {
        Log.d("presscheck", "==stopTimer!!! ");
        handler.removeCallbacksAndMessages(null);
    }
}
