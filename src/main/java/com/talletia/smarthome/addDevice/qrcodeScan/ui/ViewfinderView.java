/*
 * Draws the QR scanner overlay: a mask around a square scan frame, corner brackets, one or two
 * hint texts below the frame, and a laser-line bitmap that lengthens downward inside the frame.
 * getFramingRect sizes the frame from the display on every call. onDraw calls it, updates the
 * sliding-bar positions through draw and change, paints the laser, and then calls moveLaserSpeed,
 * which schedules a delayed invalidate of the frame area, so each frame queues the next one.
 * setParms swaps the hint text and switches to a half-height frame, but it does not invalidate by
 * itself.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 10L;
    /**
     * Static, so all instances share it and each constructor overwrites it with its own display
     * density.
     */
    private static float density;
    private final int LINE_HEIGHT = CommonUiUtils.dp2px(getContext(), 5);
    private Paint paint;
    private Bitmap resultBitmap;
    /**
     * Cleared by start() on the first onDraw, so barHeight and the slide positions are set only
     * once per view instance.
     */
    boolean isStart = true;
    private boolean direction = true;//方向 true向下运动，false向上运动
    private boolean isCompression = false;//是否允许压缩线条
    private boolean isExpand = true;  //是否允许全面展开
    private boolean oneD;
    /**
     * Top and bottom edges of the sliding bar in view pixels; draw() moves them 2 px per frame and
     * keeps slideTop <= slideBottom.
     */
    private int slideTop;
    private int slideBottom;
    /**
     * Zero until init() sets it to 75 dp; draw() and change() cap the bar length at this value.
     */
    private int barHeight = 0;
    private Context context;
    private RectF windowRectF = null;
    private Rect barRect = new Rect();
    private RectF barRectF = new RectF();
    /**
     * Arm length of each corner bracket, 18 dp, e.g. 54 px at density 3.
     */
    private int ScreenRate;
    /**
     * Thickness of the corner arms, in raw pixels rather than dp.
     */
    private static final int CORNER_WIDTH = 5;
    /**
     * Bounds in pixels for the frame side length chosen by getFramingRect.
     */
    private static final int MAX_FRAME_WIDTH = 800; // = 5/8 * 1280
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int OPAQUE = 0xFF;
    private static final int MAX_FRAME_HEIGHT = 800;
    private final int maskColor, resultColor;
    private Collection<ResultPoint> possibleResultPoints;
    int[] colors;
    private String hintText;
    /**
     * Bottom edge of the laser line; 0 means not yet placed, and moveLaserSpeed then seeds it with
     * frame.top.
     */
    private int laserLineTop;
    private Bitmap laserLineBitmap;
    /**
     * Redraw interval in ms, computed once on the first moveLaserSpeed call from the frame height.
     */
    private int animationDelay = 0;
    private int laserLineHeight;
    private static final int MIDDLE_LINE_PADDING = 5;
    private static final int MIDDLE_LINE_WIDTH = 3;
    private static final int SPEEN_DISTANCE = 2;// 扫描速度
    private static final int TEXT_SIZE = 12;
    private static final int TEXT_PADDING_TOP = 30;
    private Bitmap qrcodeBar;
    /**
     * rnScan and isHomeRn must both be true, with a non-empty scanTip, for the second hint text to
     * be drawn.
     */
    private boolean rnScan;
    private String scanTip;
    private boolean isHomeRn;

    /**
     * Density is read before ScreenRate, which depends on it; the hint defaults to the qrcode_hint
     * string until setParms replaces it.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // 将dp转换成像素
        ScreenRate = (int) (18 * density);
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultPoints = new HashSet<>(5);
        hintText = getContext().getString(R.string.qrcode_hint);
    }

    /**
     * Runs after draw() each frame and sets the flags that draw() reads next time. The bar keeps
     * expanding while its length is 0 and stops expanding once it reaches barHeight. It compresses
     * while its leading edge sits on the frame edge in its travel direction, and direction flips
     * once the bar has fully collapsed onto the bottom or top edge.
     */
    private void change() {
        Rect frame = getFramingRect(oneD);
        if (slideBottom - slideTop > barHeight) {
            slideBottom = slideTop + barHeight;
        }
        if (slideBottom - slideTop == 0) {
            isExpand = true;
        } else if (slideBottom - slideTop >= barHeight) {
            isExpand = false;
        }

        // && binds tighter than ||, so this reads (moving down and bottom at frame.bottom) or
        // (moving up and top at frame.top).
        isCompression = direction && slideBottom == frame.bottom
                || !direction && slideTop == frame.top;

        if (slideTop == frame.bottom) {
            direction = false;
        }

        if (slideBottom == frame.top) {
            direction = true;
        }
    }

    /**
     * Moves the edges 2 px per call: the trailing edge moves only when not expanding and the
     * leading edge only when not compressing, then the result is clamped to the frame and to
     * barHeight. From start, slideBottom is top + barHeight, so after the first call change()
     * clears isExpand and both edges advance. Once slideBottom clamps to bottom, isCompression
     * holds it there while slideTop closes in; when both equal bottom, change() reverses
     * direction.
     */
    private void draw(int top, int bottom) {
        int remain = 2;
        if (direction) {
            if (!isExpand) {
                slideTop += remain;
            }
            if (!isCompression) {
                slideBottom += remain;
            }
            if (slideBottom >= bottom) {
                slideBottom = bottom;
            }
            if (slideBottom - slideTop > barHeight) {
                slideTop = slideBottom - barHeight;
            }
            if (slideTop > slideBottom) {
                slideTop = slideBottom;
            }
        } else {
            if (!isExpand) {
                slideBottom -= remain;
            }
            if (!isCompression) {
                slideTop -= remain;
            }
            if (slideTop <= top) {
                slideTop = top;
            }
            if (slideTop > slideBottom) {
                slideBottom = slideTop;
            }
        }
    }

    /**
     * 画出闪动的扫描线
     */
    private void drawLaserLine(Canvas canvas, Rect frame) {
        // The bitmap is decoded once and reused on later frames.
        if (laserLineBitmap == null) {
            laserLineBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.qrcode_scan_line);
        }
        int resHeight = laserLineBitmap.getHeight(); //待裁剪的位图的高度
        // The destination runs from frame.top down to laserLineTop, so the drawn line lengthens as
        // laserLineTop advances.
        RectF frameRect = new RectF(frame.left, frame.top, frame.right, laserLineTop); //画框的位置
        // The source is the bottom slice of the bitmap, as tall as the destination, so the
        // bitmap's lower edge always sits at laserLineTop; e.g. a 200 px bitmap with laserLineTop
        // 60 px below frame.top uses source rows 140 to 200.
        int cutHeight = (int) (resHeight - frameRect.height()); //裁剪的高度
        Rect rect = new Rect(0, cutHeight, laserLineBitmap.getWidth(), resHeight); //裁剪的位置
        canvas.drawBitmap(laserLineBitmap, rect, frameRect, paint);
    }

    /**
     * 在 Canvas 上绘制左右边距对齐、高度自适应的文本。
     * 单行文本使用居中对齐，多行文本使用左对齐。
     *
     * @param canvas             要绘制文本的画布
     * @param text               要绘制的文本内容
     * @param paint              绘图时使用的文本画笔
     * @param screenWidth        屏幕宽度或画布可用宽度
     * @param startY             文本起始绘制的 Y 坐标
     * @param padding            左右边距
     * @return startY 绘制完成后，文本块底部的 Y 坐标
     */
    private float drawPaddedAutoAlignedText(Canvas canvas, String text, TextPaint paint,
                                            int screenWidth, float startY, float padding) {
        // Null or empty text, and padding that leaves no width, both return startY unchanged, so a
        // caller stacking texts adds no height.
        if (text == null || text.isEmpty()) {
            return startY;
        }

        float textWidth = screenWidth - 2 * padding;
        if (textWidth <= 0) {
            return startY;
        }

        float singleLineWidth = paint.measureText(text);
        Layout.Alignment alignment;

        // Centered only when the whole string fits on one line and has no explicit line break;
        // otherwise every line is left aligned so wrapped lines share an edge.
        if (singleLineWidth <= textWidth && !text.contains("\n")) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else { // 使用 ALIGN_NORMAL (左对齐)
            alignment = Layout.Alignment.ALIGN_NORMAL;
        }

        // The width is truncated to int; the layout wraps within it and includes font padding, so
        // getHeight covers the full line boxes.
        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) textWidth)
                .setAlignment(alignment)
                .setLineSpacing(0.0f, 1.0f)
                .setIncludePad(true)
                .build();

        // save/restore undoes the translate, so later drawing on this canvas keeps the original
        // origin.
        canvas.save();
        canvas.translate(padding, startY);
        staticLayout.draw(canvas);
        canvas.restore();

        // 返回文本块底部的 Y 坐标
        return startY + staticLayout.getHeight();
    }

    /**
     * 移动扫描线
     */
    private void moveLaserSpeed(Rect frame) {
        int speed = 6; //每次移动的像素数(值越大移动越快)
        if (laserLineTop == 0) {
            laserLineTop = frame.top;
        }
        // Advances 6 px per frame and wraps back to frame.top on reaching frame.bottom.
        int frameSize = laserLineTop + speed;
        laserLineTop = frameSize;
        int bottom = frame.bottom;
        if (laserLineTop >= bottom) {
            laserLineTop = frame.top;
        }
        //每次移动的间隔毫秒，影响移动的流畅度
        if (animationDelay == 0) {
            // Aims for one full sweep per second: with a 648 px frame, 1000 * 6 / 648 gives 9 ms
            // per step. Because it is set only once, a later change in frame size keeps the first
            // delay.
            animationDelay = (int) (1000f * speed / (bottom - frame.top));
        }
        //只刷新扫描框的内容，其他地方不刷新

        int middleMargin = 6;
        // Invalidating the frame plus a 6 px margin makes the view draw again, and onDraw then
        // calls this method again, which keeps the animation running.
        postInvalidateDelayed(animationDelay,
                frame.left - middleMargin,
                frame.top - middleMargin,
                frame.right + middleMargin,
                bottom + middleMargin);
    }

    /**
     * Runs once from onDraw: init sets barHeight first, then the bar is placed at the frame top
     * with its full barHeight length.
     */
    private void start() {
        Rect rect = getFramingRect(oneD);
        if (rect == null) {
            return;
        }
        init(rect);
        slideTop = rect.top;
        slideBottom = slideTop + barHeight;
        isStart = false;
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

    /**
     * Clears any result bitmap and requests a full redraw.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * @param couldOneD 为 true 时扫码框高度取一半
     */
    public Rect getFramingRect(boolean couldOneD) {
        // Builds a new Rect instead of editing the base frame: with couldOneD, left, top and width
        // are kept and the height is halved, e.g. 648 becomes 324.
        Rect frame = getFramingRect();
        if (couldOneD) { //如果是横向扫码,则需要重新设定扫码区域矩形框的尺寸
            frame = new Rect(frame.left, frame.top, frame.right, frame.top + frame.height() / 2);
        }
        return frame;
    }

    /**
     * Sets barHeight to 75 dp and stores rect as windowRectF; start() calls this before placing
     * the slide edges, so barHeight is non-zero by then.
     */
    public void init(Rect rect) {
        barHeight = CommonUiUtils.dp2px(getContext(), 75);
        setWindow(rect);
        colors = new int[]{0xF0007FD8, 0xE0007FD8, 0xD0007FD8, 0xC0007FD8,
                0xB0007FD8, 0xA0007FD8, 0x90007FD8, 0x80007FD8, 0x70007FD8,
                0x60007FD8, 0x50007FD8, 0x40007FD8, 0x30007FD8, 0x20007FD8,
                0x10007FD8, 0x00007FD8};
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clears to transparent first, so the previous frame's laser and mask do not accumulate.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Rect frame = getFramingRect(oneD);
        if (frame == null) {
            return;
        }
        if (isStart) {
            start();
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(maskColor);
        // Four mask rectangles surround the frame: a top band, left and right strips, and a bottom
        // band; the right and bottom ones start one pixel past the frame edge.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);


        //四个边角的颜色
        paint.setColor(getResources().getColor(R.color.white_scan));

        //左上角
        canvas.drawRect(frame.left, frame.top, frame.left + ScreenRate, frame.top + CORNER_WIDTH, paint);
        // Each corner is two rectangles drawn inside the frame edges: a horizontal arm ScreenRate
        // long and CORNER_WIDTH thick, and a vertical arm with the sizes swapped.
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + ScreenRate, paint);
        //右上角
        canvas.drawRect(frame.right - ScreenRate, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + ScreenRate, paint);
        //左下角
        canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + ScreenRate, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - ScreenRate, frame.left + CORNER_WIDTH, frame.bottom, paint);
        //右下角
        canvas.drawRect(frame.right - ScreenRate, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - ScreenRate, frame.right, frame.bottom, paint);


        // 文本对齐玩法
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getResources().getColor(R.color.white_scan));
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.qrcode_scan_view_hint_text_size));
        int scanMargin = (int) getContext().getResources().getDimension(R.dimen.padding_16);
        float spaceMargin = scanMargin / 2.0F;
        float topMargin = getContext().getResources().getDimension(R.dimen.qrcode_scan_view_hint_text_margintop);
        // The hint starts topMargin below the frame with padding_16 on each side; its returned
        // bottom edge lets the optional tip sit half that padding below it.
        float startLine = frame.bottom + topMargin;
        float lastY = drawPaddedAutoAlignedText(canvas, hintText, textPaint, width, startLine, scanMargin);
        if (rnScan) {
            if (!TextUtils.isEmpty(scanTip) && isHomeRn) {
                String preview = scanTip;
                textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.qrcode_scan_view_hint_text_size));
                drawPaddedAutoAlignedText(canvas, preview, textPaint, width, lastY + spaceMargin, scanMargin);
            }
        }

        // The slide state is updated before the laser is drawn, and moveLaserSpeed must stay last
        // because it advances laserLineTop for the next frame and schedules that frame.
        draw(frame.top, frame.bottom);
        change();

        drawLaserLine(canvas, frame);
        moveLaserSpeed(frame);
    }

    public void setBarRect(int l, int t, int r, int b) {
        this.barRect = new Rect(l, t, r, b);
    }

    public void setBarRectF(float l, float t, float r, float b) {
        this.barRectF = new RectF(l, t, r, b);
    }

    /**
     * Values take effect on the next draw, since this does not invalidate; the slide bar was
     * placed for the frame at first draw, so changing oneD later does not move it.
     */
    public void setParms(String parms, boolean oneD, boolean rnScan, String scanTip, boolean isHomeRn) {
        this.hintText = parms;
        this.oneD = oneD;
        this.rnScan = rnScan;
        this.scanTip = scanTip;
        this.isHomeRn = isHomeRn;
    }

    public void setWindow(Rect rect) {
        this.windowRectF = new RectF(rect);
    }

    /**
     * @Description: 获取扫描框的尺寸
     */

    public Rect getFramingRect() {
        // 获取屏幕的尺寸
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // Queries the default display size on every call, so onDraw and change() each recompute
        // the frame.
        android.graphics.Point screenResolution = new android.graphics.Point();
        display.getSize(screenResolution);

        //扫码区域
        //竖屏时选取屏幕短边的3/5，强制矩形框为正方形
        int width = Math.min(screenResolution.x, screenResolution.y) * 3 / 5;
        //横屏时选取屏幕短边的2/5，强制矩形框为正方形
        if (screenResolution.x > screenResolution.y) {
            width = Math.min(screenResolution.x, screenResolution.y) * 2 / 5;
        }

        // The side is clamped to 240..800 px; e.g. a 300 px short side gives 180 in portrait,
        // which is raised to 240.
        if (width < MIN_FRAME_WIDTH) {
            width = MIN_FRAME_WIDTH;
        } else if (width > MAX_FRAME_WIDTH) {
            width = MAX_FRAME_WIDTH;
        }
        int screenHeight = screenResolution.y;
        int screenwidth = screenResolution.x;
        //扫码区域距离左侧的位移
        int leftOffset = (screenwidth - width) / 2;
        // Portrait puts a third of the spare height above the frame, while landscape uses a
        // seventh of the screen height. For 1080 x 1920: side 648, left 216, top 424, frame (216,
        // 424, 864, 1072). For 1920 x 1080: side 432, left 744, top 154.
        int topOffet = (screenHeight - width) / 3;
        if (screenwidth > screenHeight) {
            topOffet = screenHeight / 7;
        }
        return new Rect(leftOffset, topOffet, leftOffset + width, topOffet + width);
    }

}
