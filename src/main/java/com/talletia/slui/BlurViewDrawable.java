/*
 * Draws a rounded, blurred copy of the part of a supplier view that lies under the view hosting
 * this drawable, or of a supplier drawable when one is set. The host's screen offset from the
 * supplier, shrunk by an optional scale, selects the region. That region is recorded into a
 * RenderNode carrying a blur RenderEffect and drawn back enlarged, with the corners cleared and an
 * optional tint on top. When the host sits inside the supplier in the same window, the region is
 * instead rendered later on a Handler, through an offscreen HardwareRenderer into an ImageReader,
 * and the arriving image is copied into the same node before the drawable invalidates itself. A
 * shared lock keeps draw and that copy from recording the node at the same time.
 */
package com.talletia.slui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorSpace;
import android.graphics.HardwareRenderer;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("NewApi")
public class BlurViewDrawable extends Drawable {
    public static final String TAG = "BlurDialogBackground";
    /**
     * Static and shared by every instance; with debug on, it becomes the very Rect object of the
     * last drawable that updated, so it follows that drawable's later updates.
     */
    private static Rect TEST_DRAW_RECT = new Rect();
    /**
     * Guards recording and drawing of mRenderNode between draw and onImageAvailable.
     */
    private final Object LOCK = new Object();
    /**
     * Bound to the constructing thread's looper; offscreen renders are posted here and ImageReader
     * callbacks are delivered here.
     */
    private final Handler mHandler = new Handler();
    private final View mSupplierView;
    /**
     * Shrink factor for the recorded region; draw enlarges by its inverse, so 0.5 records a
     * 200x100 area into a 100x50 node.
     */
    private final PointF mScale = new PointF(1, 1);
    private final Paint mPaint = new Paint();
    private final Rect mGlobalVisibleRect = new Rect();
    /**
     * Kept as one instance so removeCallbacks in drawSupplierView can drop a post that is still
     * pending.
     */
    private final Runnable mDrawSameParentView = this::drawSameParentView;
    private final float mRadiusXY;
    private final RenderNode mRenderNode = new RenderNode("BlugDialogDrawable");
    private Drawable supplierDrawable;
    /**
     * When set, used as the region in supplier coordinates instead of the one derived from screen
     * locations.
     */
    private Rect mShowBounds;
    private int mAlpha = 255;
    private boolean isFromSameParent;
    private float mBlurRadius;
    private int mFrontColor;
    private HWRenderer mHWRenderer;
    private boolean mIsDebug;
    /**
     * Set when an offscreen render is queued; onImageAvailable clears it and invalidates once.
     */
    private boolean mDelayUpdateRenderNode;
    /**
     * Volatile so other threads can read it; true while drawSameParentView records.
     */
    private volatile boolean mIsImageReaderDrawing;

    public BlurViewDrawable(View view) {
        this(32, view);
    }

    public BlurViewDrawable(float radiusXY, View view) {
        this(radiusXY, 32, view);
    }

    public BlurViewDrawable(float radiusXY, float blurRadius, View view) {
        mSupplierView = view;
        mRadiusXY = radiusXY;
        mBlurRadius = blurRadius;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // The blur is applied by the node when it is drawn, so what is recorded into it stays
        // sharp.
        mRenderNode.setRenderEffect(RenderEffect.createBlurEffect(mBlurRadius, mBlurRadius, Shader.TileMode.CLAMP));
    }

    /**
     * Depth-first search: true when view is viewGroup itself or a descendant at any depth.
     */
    private static boolean containsView(View viewGroup, View view) {
        if (viewGroup == view) {
            return true;
        }
        if (viewGroup instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) viewGroup;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childView = vg.getChildAt(i);
                if (containsView(childView, view)) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Outlines TEST_DRAW_RECT in translucent red; it tracks a drawable's region once
     * setDebug(true) was called and that drawable updated without a show rect.
     */
    public static void debugDrawGlobalVisibleRect(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xaa_ff_00_00);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(TEST_DRAW_RECT, paint);
    }

    /**
     * Records the supplier synchronously into the blur node; used when the host is not inside the
     * supplier.
     */
    private void drawOtherParentView() {
        try {
            updateGlobalVisibleRect();
            mRenderNode.setAlpha(mAlpha / 255f);
            Canvas canvas = mRenderNode.beginRecording();
            // Scaling before translating puts supplier point (left, top) at the node's origin, so
            // the region exactly fills the node's scaled size.
            canvas.scale(mScale.x, mScale.y);
            canvas.translate(-mGlobalVisibleRect.left, -mGlobalVisibleRect.top);
            if (supplierDrawable != null) {
                supplierDrawable.draw(canvas);
            } else {
                mSupplierView.draw(canvas);
            }
            canvas.translate(mGlobalVisibleRect.left, mGlobalVisibleRect.top);
        } finally {
            // In finally, so the node is not left recording if the supplier's draw throws.
            mRenderNode.endRecording();
        }
    }

    // Renders the supplier offscreen; the result is copied into mRenderNode in onImageAvailable.
    private void drawSameParentView() {
        mIsImageReaderDrawing = true;
        Canvas canvas = mHWRenderer.lockCanvas();
        try {
            updateGlobalVisibleRect();
            // Starts the offscreen frame fully transparent, so areas the supplier does not cover
            // stay see-through.
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            canvas.scale(mScale.x, mScale.y);
            canvas.translate(-mGlobalVisibleRect.left, -mGlobalVisibleRect.top);
            if (supplierDrawable != null) {
                supplierDrawable.draw(canvas);
            } else {
                mSupplierView.draw(canvas);
            }
            canvas.translate(mGlobalVisibleRect.left, mGlobalVisibleRect.top);
        } finally {
            // Ending the recording also renders the frame into the ImageReader surface.
            mHWRenderer.unlockCanvas(canvas);
        }
        mIsImageReaderDrawing = false;
    }

    /**
     * The host is the callback View; sharing the supplier's window token and lying in its
     * hierarchy means drawing the supplier would draw the host, and so this drawable, again.
     */
    private boolean isFromSameParent() {
        Callback callback = getCallback();
        if (callback instanceof View) {
            View view = (View) callback;
            if (view.getWindowToken() == mSupplierView.getWindowToken()) {
                return containsView(mSupplierView, view);
            }
        }
        return false;
    }

    /**
     * Example: host bounds 0,0,200,100 with the host at screen (50,300) and the supplier at (0,0)
     * give 50,300,250,400. Scale 0.5 keeps left and top and yields 50,300,150,350, so the node is
     * sized 100x50.
     */
    private void updateGlobalVisibleRect() {
        if (mShowBounds != null) {
            mGlobalVisibleRect.set(mShowBounds);
            mGlobalVisibleRect.right = (int) (mGlobalVisibleRect.left + mScale.x * mGlobalVisibleRect.width());
            mGlobalVisibleRect.bottom = (int) (mGlobalVisibleRect.top + mScale.y * mGlobalVisibleRect.height());
        } else {
            int[] loc1 = new int[2];
            mSupplierView.getLocationOnScreen(loc1);
            int[] loc2 = new int[2];
            ((View) getCallback()).getLocationOnScreen(loc2);
            mGlobalVisibleRect.set(getBounds());
            mGlobalVisibleRect.offset(loc2[0] - loc1[0], loc2[1] - loc1[1]);
            mGlobalVisibleRect.right = (int) (mGlobalVisibleRect.left + mScale.x * mGlobalVisibleRect.width());
            mGlobalVisibleRect.bottom = (int) (mGlobalVisibleRect.top + mScale.y * mGlobalVisibleRect.height());
            if (mIsDebug) {
                TEST_DRAW_RECT = mGlobalVisibleRect;
            }
        }
        mRenderNode.setPosition(0, 0, mGlobalVisibleRect.width(), mGlobalVisibleRect.height());
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until a bounds change or a show rect has produced a non-empty region.
        if (mGlobalVisibleRect.width() <= 0 || mGlobalVisibleRect.height() <= 0) {
            return;
        }
        synchronized (LOCK) {
            // Refreshes the node first, either directly or by queuing an offscreen render whose
            // result appears on a later frame.
            drawSupplierView();
            if (canvas.isHardwareAccelerated()) {
                // A layer, so the CLEAR below erases only the blurred node and not what is already
                // under the drawable.
                int count = canvas.saveLayer(null, null);
                Matrix matrix = new Matrix();
                // Enlarges the node by 1/scale, so a 100x50 node drawn with scale 0.5 covers
                // 200x100 again.
                matrix.setScale(1f / mScale.x, 1f / mScale.y);
                canvas.setMatrix(matrix);
                canvas.drawRenderNode(mRenderNode);
                canvas.setMatrix(null);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                // Rect counter-clockwise plus rounded rect clockwise: their windings cancel inside
                // the rounded rect, so the CLEAR fill hits only the four corners.
                Path path = new Path();
                path.addRect(new RectF(getBounds()), Path.Direction.CCW);
                path.addRoundRect(new RectF(getBounds()), mRadiusXY, mRadiusXY, Path.Direction.CW);
                canvas.drawPath(path, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(count);
                // The tint is drawn after restoring, on top of the blurred rounded area.
                if (mFrontColor != Color.TRANSPARENT) {
                    mPaint.setColor(mFrontColor);
                    canvas.drawRoundRect(new RectF(getBounds()), mRadiusXY, mRadiusXY, mPaint);
                }
            } else {
                // drawRenderNode needs a hardware-accelerated canvas, so here only a solid rounded
                // rect is drawn in mPaint's current color.
                canvas.drawRoundRect(new RectF(getBounds()), mRadiusXY, mRadiusXY, mPaint);
            }
        }
    }

    public void drawSupplierView() {
        if (isFromSameParent) {
            mDelayUpdateRenderNode = true;
            // Removing before posting leaves at most one render queued, however often draw runs.
            mHandler.removeCallbacks(mDrawSameParentView);
            mHandler.post(mDrawSameParentView);
        } else {
            drawOtherParentView();
        }
    }

    public boolean isImageReaderDrawing() {
        return mIsImageReaderDrawing;
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        Callback callback = getCallback();
        // Recomputed on every bounds change, before the early return, so drawSupplierView follows
        // the current hierarchy.
        isFromSameParent = isFromSameParent();
        if (!(callback instanceof View) || bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        updateGlobalVisibleRect();
        if (isFromSameParent) {
            // The offscreen renderer is created lazily, only for the same-parent path, and sized
            // to the unscaled bounds.
            if (mHWRenderer == null) {
                mHWRenderer = new HWRenderer();
            }
            mHWRenderer.updateSize(new Point(getBounds().width(), getBounds().height()));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Applied as node alpha at the next recording.
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    public void setBlurRadius(float blurRadius) {
        mBlurRadius = blurRadius;
        mRenderNode.setRenderEffect(RenderEffect.createBlurEffect(mBlurRadius, mBlurRadius, Shader.TileMode.CLAMP));
        // Re-runs the bounds logic so the region and the offscreen renderer are refreshed.
        onBoundsChange(getBounds());
    }

    public BlurViewDrawable setDebug(boolean debug) {
        mIsDebug = debug;
        return this;
    }

    public void setFrontColor(int color) {
        mFrontColor = color;
    }

    public BlurViewDrawable setScale(float scaleX, float scaleY) {
        mScale.set(scaleX, scaleY);
        return this;
    }

    public void setShowRect(Rect showBounds) {
        // Null reverts to screen-location placement at the next update.
        mShowBounds = showBounds;
        if (mShowBounds != null) {
            mGlobalVisibleRect.set(mShowBounds);
        }
    }

    public void setSupplierDrawable(Drawable supplierDrawable) {
        this.supplierDrawable = supplierDrawable;
    }

    /**
     * Offscreen renderer: lockCanvas and unlockCanvas must be paired on the same canvas. Unlocking
     * draws the recording into the ImageReader surface, and onImageAvailable copies the result
     * into the outer blur node.
     */
    public class HWRenderer extends HardwareRenderer implements ImageReader.OnImageAvailableListener {
        private final Point mSize = new Point();
        private final RenderNode mRender = new RenderNode("HWRenderer");
        private ImageReader mImageReader;
        private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Canvas mCanvas;

        public HWRenderer() {
            // Content may extend past the node's bounds and is not darkened by force dark.
            mRender.setClipToBounds(false);
            mRender.setForceDarkAllowed(false);
            setContentRoot(mRender);
        }

        public Canvas lockCanvas() {
            return mCanvas = mRender.beginRecording();
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            // Wraps the frame's hardware buffer as a Bitmap and records it into the outer node
            // under LOCK, so draw never sees a half-made recording.
            Image image = reader.acquireLatestImage();
            HardwareBuffer hardwareBuffer = image.getHardwareBuffer();
            synchronized (LOCK) {
                try {
                    mRenderNode.setAlpha(mAlpha / 255f);
                    Canvas canvas = mRenderNode.beginRecording();
                    Bitmap bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, ColorSpace.get(ColorSpace.Named.SRGB));
                    canvas.drawBitmap(bitmap, 0, 0, mPaint);
                    bitmap.recycle();
                    hardwareBuffer.close();
                } finally {
                    mRenderNode.endRecording();
                }
                // Invalidates only when draw queued this render, which makes the new image appear.
                if (mDelayUpdateRenderNode) {
                    mDelayUpdateRenderNode = false;
                    invalidateSelf();
                }
            }
            image.close();
        }

        public void unlockCanvas(Canvas canvas) {
            // Throws IllegalArgumentException unless given the canvas returned by the latest
            // lockCanvas.
            if (canvas != mCanvas) {
                throw new IllegalArgumentException("is not same canvas");
            }
            mRender.endRecording();
            mCanvas = null;
            // Renders the content root to the surface set in updateSize, which leads to
            // onImageAvailable on mHandler.
            createRenderRequest().setVsyncTime(System.nanoTime() - 16000L).syncAndDraw();
        }

        public void updateSize(Point newSize) {
            // Rebuilds the reader only when the size changes, releasing the old surface and
            // closing the old reader first; the new reader holds one image and calls back on
            // mHandler.
            if (!mSize.equals(newSize)) {
                mSize.set(newSize.x, newSize.y);
                mRender.setPosition(0, 0, newSize.x, newSize.y);
                if (mImageReader != null) {
                    mImageReader.getSurface().release();
                    mImageReader.close();
                }
                mImageReader = ImageReader.newInstance(BlurViewDrawable.this.getBounds().width(),
                        BlurViewDrawable.this.getBounds().height(), PixelFormat.RGBA_8888, 1, 802L);
                mImageReader.setOnImageAvailableListener(this, mHandler);
                setSurface(mImageReader.getSurface());
            }
        }
    }
}
