/*
 * Animates rings as a list of pixel offsets beyond the core radius. Each onDraw draws every ring,
 * fading it by its offset. While running, it also grows the offsets, adds a ring once the newest
 * has moved RING_GAP pixels, drops the oldest once it reaches the edge, and schedules the next
 * frame. The colour and image setters only request a redraw.
 */
package com.talletia.homegatewayrouter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread out from a coloured core and fade, with an image on the core: the Wi-Fi
 * strength shown as a pulse. start() sets it going; the core colour and image tell the strength.
 */
public class CircleDiffuseView extends View {

    /**
     * Distance in pixels that the newest ring travels before another ring is added.
     */
    private static final int RING_GAP = 40;
    /**
     * Pixels that each ring grows per frame.
     */
    private static final int STEP = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Offsets of the rings beyond the core, oldest first; the list starts with one ring at 0.
     */
    private final List<Integer> radii = new ArrayList<>();
    private int coreColor = Color.parseColor("#2F7BEA");
    private Drawable coreImage;
    private boolean running = false;

    public CircleDiffuseView(Context context) {
        this(context, null);
    }

    public CircleDiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radii.add(0);
    }

    public void setCoreColor(int color) {
        coreColor = color;
        invalidate();
    }

    public void setCoreImage(int resId) {
        coreImage = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The core radius is a sixth of the shorter side, and rings grow until they reach half of
        // it. For example, 300x240 gives core 40 and max 80.
        int core = Math.min(getWidth(), getHeight()) / 6;
        int max = Math.min(getWidth(), getHeight()) / 2 - core;
        paint.setColor(coreColor);
        for (int i = 0; i < radii.size(); i++) {
            int r = radii.get(i);
            // Alpha falls linearly with the offset. With max 80, a ring at 40 draws at 255 - 127 =
            // 128, and a ring at 80 draws at 0.
            int alpha = max > 0 ? Math.max(0, 255 - 255 * r / max) : 0;
            paint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, core + r, paint);
            if (running && r < max) {
                radii.set(i, r + STEP);
            }
        }
        if (running) {
            // With STEP 2, the newest ring reaches 40 after 20 frames, so a new ring appears every
            // 20 frames.
            if (radii.get(radii.size() - 1) >= RING_GAP) {
                radii.add(0);
            }
            // The oldest ring leaves once it has faded out. At least one ring is always kept, so
            // the get(size - 1) above never fails.
            if (radii.size() > 1 && radii.get(0) >= max) {
                radii.remove(0);
            }
        }
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, core, paint);
        if (coreImage != null) {
            int half = core / 2;
            coreImage.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            coreImage.draw(canvas);
        }
        if (running) {
            // Requests another frame at the next display refresh, which keeps the animation
            // looping while running.
            postInvalidateOnAnimation();
        }
    }
}
