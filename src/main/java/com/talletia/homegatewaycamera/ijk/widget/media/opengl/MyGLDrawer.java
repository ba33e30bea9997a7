/*
 * Draws each video frame from a SurfaceTexture in two passes: the external texture is rendered
 * into an offscreen framebuffer sized to the video, then that framebuffer's texture is drawn to
 * the surface. Optional fence polylines go on top through a second flat-color program. One GL
 * vertex buffer holds both quad layouts and the texture coordinates, and drawTarget picks the
 * layout and shader branch for each pass. Pinch and pan gestures edit the shared mvpMatrix that
 * every draw uploads. GL setup (initFenceBuffers, initProgram, createSurfaceTexture) must run on
 * the context thread first, and drawFrame does nothing until video and surface sizes are known; -1
 * marks any id or size not yet set.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.touch.MyGLTouchState;
import com.talletia.ztelink.FloatMatrixCopier;
import com.talletia.ztelink.GlesHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class MyGLDrawer
{
    public static final String TAG = "MyGLDrawer";
    public static final float UNIT_SCALE = 1.0F;
    public static final boolean ENABLE_FLAG = true;
    public static final float ASPECT_RATIO_16_9 = 1.7777778F;
    public static final float ASPECT_TOLERANCE = 1.0E-4F;
    public static final String VERTEX_SHADER = "attribute vec2 aPosition;\nuniform mat4 uMvpMatrix;\nvoid main() {\n  gl_Position = uMvpMatrix * vec4(aPosition, 0.0, 1.0);\n}";
    public static final String FRAGMENT_SHADER = "precision mediump float;\nuniform vec4 uColor;\nvoid main() {\n  gl_FragColor = uColor;\n}";
    public float displayDensity = 1.0F;
    /**
     * Column-major 4x4 transform uploaded by both the quad and the outline draws; elements 12 and
     * 13 are the x and y translation, which pan and zoom clamp to plus or minus (scale - 1).
     */
    public final float[] mvpMatrix = new float[16];
    /**
     * Set by the first ACTIVE move after BEGAN, once that event has rebased lastTouchX/Y; each
     * BEGAN clears it.
     */
    public boolean touchMoveActive;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * True from the first ACTIVE zoom event with scale above 1 until END; while set,
     * fixedZoomCenterX/Y stays the pivot.
     */
    public boolean zoomActive;
    public float fixedZoomCenterX;
    public float fixedZoomCenterY;
    /**
     * Absolute scale now applied to mvpMatrix; 1 means no zoom, and it also bounds the pan range.
     */
    public float lastZoomScale = 1.0F;
    public float lastZoomCenterX;
    public float lastZoomCenterY;
    public SurfaceTexture surfaceTexture;

    public final GlesHelper glHelper;
    public int surfaceWidth;
    public int surfaceHeight;
    public int videoWidth;
    public int videoHeight;
    public int oesTextureId;
    public int programId;
    public int vertexPosLoc;
    public int texturePosLoc;
    public int textureLoc;
    public int drawFboLoc;
    public int mvpLoc;
    public int fboId;
    public int fboTextureId;
    /**
     * 1 while drawing into the framebuffer, 0 while drawing to the surface; drawQuad sends it to
     * the drawFBO uniform and uses it to choose the vertex layout.
     */
    public int drawTarget;
    /**
     * One GL array buffer holding quadVertices at byte 0, altQuadVertices at byte 32 and texture
     * coordinates at byte 64; drawQuad reads all three through it.
     */
    public int fenceBufferId;
    public final float[] quadVertices;
    /**
     * Same corners as quadVertices with the y order reversed; drawQuad uses it for the surface
     * pass.
     */
    public final float[] altQuadVertices;
    public final float[] texCoordsFull;
    /**
     * Texture coordinates that are actually uploaded; they start equal to texCoordsFull and
     * updateTextureCropCoords rewrites them.
     */
    public final float[] texCoordsCrop;
    public FloatBuffer quadVertexBuffer;
    public FloatBuffer altQuadVertexBuffer;
    public FloatBuffer texCoordBuffer;
    /**
     * Set whenever texCoordsCrop changes; uploadTexCoords clears it once the values are in the GL
     * buffer.
     */
    public boolean texCoordsDirty;
    /**
     * Set only when an already known video size changes; checkFbo consumes it to rebuild the
     * framebuffer at the new size.
     */
    public boolean videoSizeChanged;
    public boolean fenceEnabled;
    public boolean fenceHasData;
    /**
     * Kept at the same length as fenceBuffers, because drawFenceOutline indexes both with one
     * counter.
     */
    public float[][] fenceLines;
    public FloatBuffer[] fenceBuffers;
    public int outlineProgramId;
    public int outlinePosLoc;
    public int outlineMvpLoc;
    public int outlineColorLoc;

    public MyGLDrawer()
    {
        surfaceWidth = -1;
        surfaceHeight = -1;
        videoWidth = -1;
        videoHeight = -1;
        oesTextureId = -1;
        programId = -1;
        vertexPosLoc = -1;
        texturePosLoc = -1;
        textureLoc = -1;
        drawFboLoc = -1;
        mvpLoc = -1;
        fboId = -1;
        fboTextureId = -1;
        drawTarget = 1;
        fenceBufferId = -1;
        quadVertices = new float[]{-1.0F, 1.0F, 1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F};
        altQuadVertices = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
        texCoordsFull = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
        texCoordsCrop = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
        texCoordsDirty = true;
        videoSizeChanged = false;
        fenceEnabled = false;
        fenceHasData = false;
        fenceLines = new float[0][];
        fenceBuffers = new FloatBuffer[0];
        outlineProgramId = -1;
        outlinePosLoc = -1;
        outlineMvpLoc = -1;
        outlineColorLoc = -1;
        glHelper = new GlesHelper();
        Matrix.setIdentityM(mvpMatrix, 0);
        // These are client-side FloatBuffers only; the GL buffer they fill is created later by
        // initFenceBuffers on the GL thread.
        createVertexBuffers();
    }

    public void createSurfaceTexture(MyGLHelper.SurfaceListener listener) {
        // The texture and SurfaceTexture are reused when present, so repeated calls hand the
        // listener the same object; after release(true) the texture id survives and a new
        // SurfaceTexture is wrapped around it.
        if (this.oesTextureId == -1) {
            this.oesTextureId = this.glHelper.createOesTexture();
        }

        if (this.surfaceTexture == null) {
            this.surfaceTexture = new SurfaceTexture(this.oesTextureId);
        }

        if (listener != null) {
            listener.onSurfaceTextureCreated(this.surfaceTexture);
        }

    }

    public ByteBuffer capturePixelBuffer() {
        Log.d("MyGLDrawer", "catchPixelBuf");
        // Needs a framebuffer and a known video size. The read comes from the framebuffer, so the
        // result is the last video-sized frame, not the surface contents.
        if (this.fboId != -1 && this.videoWidth != -1 && this.videoHeight != -1) {
            // GL reads need a current context on the calling thread; see isOnGlThread.
            if (!this.isOnGlThread()) {
                Log.e("MyGLDrawer", "catchPixelBuf: current thread is not GL thread!");
                return null;
            } else {
                // Four bytes per pixel: a 1920x1080 video needs 1920 * 1080 * 4 = 8,294,400 bytes.
                ByteBuffer buffer = ByteBuffer.allocateDirect(this.videoWidth * this.videoHeight * 4);
                buffer.order(ByteOrder.nativeOrder());
                GLES20.glBindFramebuffer(36160, this.fboId);
                GLES20.glReadPixels(0, 0, this.videoWidth, this.videoHeight, 6408, 5121, buffer);
                // Rebinds the default framebuffer so later drawing goes back to the surface.
                GLES20.glBindFramebuffer(36160, 0);
                ((Buffer) buffer).rewind();
                return buffer;
            }
        } else {
            Log.e("MyGLDrawer", "catchPixelBuf: not ready to catch pixel buffer!");
            return null;
        }
    }

    public void drawFrame() {
        // Until the texture, both video dimensions and both surface dimensions are set, nothing is
        // drawn.
        if (this.oesTextureId != -1 && this.videoWidth != -1 && this.videoHeight != -1 && this.surfaceWidth != -1 && this.surfaceHeight != -1) {
            this.renderVideoToFbo();
            this.bindFboTexture();
            // renderVideoToFbo leaves drawTarget at 0, so this pass uses the surface layout and
            // viewport.
            this.drawQuad();
            // Drawn after the quad so the outline sits on top; both the enable flag and the data
            // flag must be set.
            if (this.fenceEnabled && this.fenceHasData) {
                this.drawFenceOutline();
            }

        }
    }

    public void initFenceBuffers() {
        if (this.fenceBufferId == -1) {
            this.fenceBufferId = this.glHelper.createBuffer();
            this.glHelper.bindArrayBuffer(this.fenceBufferId);
            // (8 + 8 + 8) floats * 4 bytes = 96 bytes for the two quads and one set of texture
            // coordinates.
            int totalSize = (this.quadVertices.length + this.altQuadVertices.length + this.texCoordsFull.length) * 4;
            // Allocates storage without data, then fills the three ranges at byte offsets 0, 32
            // and 64.
            GLES20.glBufferData(34962, totalSize, null, 35044);
            GLES20.glBufferSubData(34962, 0, this.quadVertices.length * 4, this.quadVertexBuffer);
            int texCoordOffset = (this.quadVertices.length + this.altQuadVertices.length) * 4;
            GLES20.glBufferSubData(34962, this.quadVertices.length * 4, this.altQuadVertices.length * 4, this.altQuadVertexBuffer);
            GLES20.glBufferSubData(34962, texCoordOffset, this.texCoordsFull.length * 4, this.texCoordBuffer);
            // Forces the first drawQuad to replace the full-frame coordinates with texCoordsCrop.
            // The buffer is left bound, which drawQuad's offset-based attribute pointers rely on.
            this.texCoordsDirty = true;
        }

    }

    public void initProgram() {
        if (this.programId == -1) {
            this.programId = this.glHelper.createDefaultProgram();
            // Locations come from the helper's default program; GL returns -1 for a name the
            // program lacks.
            this.vertexPosLoc = GLES20.glGetAttribLocation(this.programId, "aVertexPos");
            this.textureLoc = GLES20.glGetUniformLocation(this.programId, "uTexture");
            this.texturePosLoc = GLES20.glGetAttribLocation(this.programId, "aTexturePos");
            this.drawFboLoc = GLES20.glGetUniformLocation(this.programId, "drawFBO");
            this.mvpLoc = GLES20.glGetUniformLocation(this.programId, "uMvpMatrix");
            GLES20.glUseProgram(this.programId);
        }

        // Runs outside the check, so the outline program is still created when the main program
        // already exists.
        this.initOutlineProgram();
    }

    public final void initOutlineProgram() {
        if (this.outlineProgramId == -1) {
            // Same text as VERTEX_SHADER and FRAGMENT_SHADER: positions pass through the matrix
            // and every fragment takes uColor.
            this.outlineProgramId = this.glHelper.createProgram("attribute vec2 aPosition;\nuniform mat4 uMvpMatrix;\nvoid main() {\n  gl_Position = uMvpMatrix * vec4(aPosition, 0.0, 1.0);\n}", "precision mediump float;\nuniform vec4 uColor;\nvoid main() {\n  gl_FragColor = uColor;\n}");
            this.outlinePosLoc = GLES20.glGetAttribLocation(this.outlineProgramId, "aPosition");
            this.outlineMvpLoc = GLES20.glGetUniformLocation(this.outlineProgramId, "uMvpMatrix");
            this.outlineColorLoc = GLES20.glGetUniformLocation(this.outlineProgramId, "uColor");
        }
    }

    public final boolean drawFenceOutline() {
        try {
            // With no fence lines nothing is drawn and false is returned, leaving the main program
            // and buffer binding untouched.
            if (this.fenceLines != null && this.fenceLines.length != 0) {
                GLES20.glUseProgram(this.outlineProgramId);
                GLES20.glUniformMatrix4fv(this.outlineMvpLoc, 1, false, this.mvpMatrix, 0);
                // Fixed RGBA color, 0.35 alpha, for every fence line.
                GLES20.glUniform4f(this.outlineColorLoc, 0.059F, 0.529F, 0.969F, 0.35F);
                GLES20.glEnableVertexAttribArray(this.outlinePosLoc);
                // Fence vertices come from client-side FloatBuffers, so the array buffer is
                // unbound for these attribute pointers.
                this.glHelper.unbindArrayBuffer();
                float lineWidth = this.getLineWidth();
                GLES20.glLineWidth(lineWidth);

                for(int i = 0; i < this.fenceBuffers.length; ++i) {
                    FloatBuffer lineBuffer = this.fenceBuffers[i];
                    float[] lineCoords = this.fenceLines[i];
                    // Vertex count is floats / 2, so a line of 8 floats draws 4 points.
                    if (lineBuffer != null && lineCoords != null && lineCoords.length >= 6) {
                        lineBuffer.position(0);
                        GLES20.glVertexAttribPointer(this.outlinePosLoc, 2, 5126, false, 0, lineBuffer);
                        GLES20.glDrawArrays(2, 0, lineCoords.length / 2);
                    }
                }

                GLES20.glDisableVertexAttribArray(this.outlinePosLoc);
                // Restores the shared buffer binding and the main program, which the next drawQuad
                // needs.
                this.glHelper.bindArrayBuffer(this.fenceBufferId);
                GLES20.glUseProgram(this.programId);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "renderFenceOutline: draw fence failed", e);
            return false;
        }
    }

    public final float getLineWidth() {
        // Line width in pixels scales with density: a density of 3.0 gives 3.
        return 1.0F * this.displayDensity;
    }

    public void release(boolean keepGlResources) {
        Log.d("MyGLDrawer", "release");
        // Without keepGlResources the buffer, framebuffer, programs and texture are deleted, which
        // needs a current context.
        if (!keepGlResources) {
            this.releaseFenceBuffer();
            this.releaseFbo();
            this.releaseProgram();
            this.releaseOesTexture();
        }

        // Released in both cases, so createSurfaceTexture must run again before frames can arrive.
        this.releaseSurfaceTexture();
    }

    public final void releaseFbo() {
        // Runs if either id is set; both ids go back to -1 so ensureFbo rebuilds them.
        if (this.fboId != -1 || this.fboTextureId != -1) {
            this.glHelper.deleteFramebuffer(this.fboId, this.fboTextureId);
            this.fboId = -1;
            this.fboTextureId = -1;
        }

    }

    public final void releaseProgram() {
        if (this.programId != -1) {
            // Attribute arrays are disabled before the program is deleted.
            GLES20.glDisableVertexAttribArray(this.vertexPosLoc);
            GLES20.glDisableVertexAttribArray(this.texturePosLoc);
            GLES20.glDeleteProgram(this.programId);
            this.programId = -1;
        }

        if (this.outlineProgramId != -1) {
            GLES20.glDeleteProgram(this.outlineProgramId);
            this.outlineProgramId = -1;
        }

    }

    public final void releaseSurfaceTexture() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

    }

    public final void releaseOesTexture() {
        if (this.oesTextureId != -1) {
            // Unbinds the external texture target before deleting the texture.
            GLES20.glBindTexture(36197, 0);
            GLES20.glDeleteTextures(1, new int[]{this.oesTextureId}, 0);
            this.oesTextureId = -1;
        }

    }

    public final void releaseFenceBuffer() {
        if (this.fenceBufferId != -1) {
            // Unbinds the array buffer before deleting it.
            this.glHelper.unbindArrayBuffer();
            this.glHelper.deleteBuffer(this.fenceBufferId);
            this.fenceBufferId = -1;
        }

    }

    public void setDisplayDensity(float density) {
        // Zero and negative densities are ignored, which keeps the line width positive.
        if (density > 0.0F) {
            this.displayDensity = density;
            Log.d("MyGLDrawer", "setDisplayDensity: displayDensity = " + density);
        }

    }

    public void setFenceInputState(boolean enabled, boolean hasFenceData) {
        Log.d("MyGLDrawer", "setFenceInputState enabled = " + enabled + "; hasFenceData = " + hasFenceData);
        this.fenceEnabled = enabled;
        this.fenceHasData = hasFenceData;
    }

    public void setFenceLines(float[][] lines) {
        // Null or empty input clears every fence line.
        if (lines != null && lines.length != 0) {
            float[][] lineCopies = new float[lines.length][];
            FloatBuffer[] buffers = new FloatBuffer[lines.length];
            int validCount = 0;

            float[] copy;
            for(int i = 0; i < lines.length; ++i) {
                // Lines with fewer than six floats are dropped and the rest are packed to the
                // front: inputs of 8, 4 and 6 floats leave two lines.
                copy = FloatMatrixCopier.copy(lines[i]);
                // a line needs at least three points
                if (copy.length >= 6) {
                    lineCopies[validCount] = copy;
                    buffers[validCount] = this.glHelper.createFloatBuffer(copy);
                    ++validCount;
                }
            }

            // Both arrays are trimmed to validCount so fenceLines and fenceBuffers keep equal
            // lengths.
            if (validCount == 0) {
                this.fenceLines = new float[0][];
                this.fenceBuffers = new FloatBuffer[0];
            } else {
                this.fenceLines = new float[validCount][];
                this.fenceBuffers = new FloatBuffer[validCount];
                System.arraycopy(lineCopies, 0, this.fenceLines, 0, validCount);
                System.arraycopy(buffers, 0, this.fenceBuffers, 0, validCount);
            }
        } else {
            this.fenceLines = new float[0][];
            this.fenceBuffers = new FloatBuffer[0];
        }
    }

    public void setSurfaceSize(int width, int height) {
        // Only stores a changed size; useSurfaceViewport applies it on the next frame.
        if (this.surfaceWidth != width || this.surfaceHeight != height) {
            Log.d(TAG, "setSurfaceSize: surfaceWidth = " + width + ", surfaceHeight = " + height);
            this.surfaceWidth = width;
            this.surfaceHeight = height;
        }

    }

    // Returns which edge the pan is stuck at: 0 none, 1 right, 2 left, 3 bottom, 4 top.
    public int setTouchMove(float x, float y, int state) {
        Log.d("MyGLDrawer", "setTouchMove: x = " + x + ", y = " + y + ", state = " + state);
        // Only BEGAN and ACTIVE are handled; any other state changes nothing and returns 0.
        MyGLTouchState touchState = MyGLTouchState.fromInt(state);
        int restriction = 0;
        if (touchState == MyGLTouchState.BEGAN) {
            // Clearing the flag makes the first ACTIVE event rebase the start point instead of
            // jumping from the BEGAN position.
            this.touchMoveActive = false;
            this.lastTouchX = x;
            this.lastTouchY = y;
        } else if (touchState == MyGLTouchState.ACTIVE) {
            // A repeated point returns 0 without updating anything.
            if (x == this.lastTouchX && y == this.lastTouchY) {
                Log.e("MyGLDrawer", "setTouchMove: x and y are the same, so return");
                return 0;
            }

            // On the first ACTIVE event the offset becomes zero, so that event gives no pan and no
            // edge code.
            if (!this.touchMoveActive) {
                this.lastTouchX = x;
                this.lastTouchY = y;
                this.touchMoveActive = true;
            }

            // Offsets are added straight to the matrix translation, so x and y must be in the same
            // units as mvpMatrix[12] and [13].
            float offsetX = x - this.lastTouchX;
            float offsetY = y - this.lastTouchY;
            Log.i("MyGLDrawer", "setTouchMove: dx = " + offsetX + ", dy = " + offsetY + ", lastZoomScale = " + this.lastZoomScale);
            if (offsetX != 0.0F || offsetY != 0.0F) {
                // Pan range grows with zoom: at scale 2 the translation may run from -1 to 1,
                // while at scale 1 the range is 0 and the image cannot move.
                float maxOffset = this.lastZoomScale - UNIT_SCALE;
                if (maxOffset > 0.0F) {
                    this.mvpMatrix[12] += offsetX;
                    this.mvpMatrix[13] += offsetY;
                    // Example: at scale 2 with translation 0.8, a dx of 0.5 gives 1.3, which is
                    // clamped to 1.
                    this.mvpMatrix[12] = Math.max(-maxOffset, Math.min(this.mvpMatrix[12], maxOffset));
                    this.mvpMatrix[13] = Math.max(-maxOffset, Math.min(this.mvpMatrix[13], maxOffset));
                }

                Log.i("MyGLDrawer", "setTouchMove: translate x = " + this.mvpMatrix[12] + ", translate y = " + this.mvpMatrix[13] + ", maxOffset = " + maxOffset);
                // The larger offset picks the axis. An edge code comes back only when the
                // translation sits exactly at the limit in the drag direction, so at scale 1
                // (limit 0) a rightward drag returns 1.
                if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                    if (offsetX >= 0.0F) {
                        if (this.mvpMatrix[12] == maxOffset) {
                            restriction = 1;
                        }
                    } else if (this.mvpMatrix[12] == -maxOffset) {
                        restriction = 2;
                    }
                } else if (offsetY >= 0.0F) {
                    if (this.mvpMatrix[13] == maxOffset) {
                        restriction = 4;
                    }
                } else if (this.mvpMatrix[13] == -maxOffset) {
                    restriction = 3;
                }
            }

            // The last point moves on every handled ACTIVE event, so offsets are per event, not
            // from the gesture start.
            this.lastTouchX = x;
            this.lastTouchY = y;
        }

        return restriction;
    }

    public void setTouchZoom(float scale, float focusX, float focusY, int state) {
        Log.d("MyGLDrawer", "setTouchZoom: scale = " + scale + ", x = " + focusX + ", y = " + focusY + ", state = " + state);
        MyGLTouchState touchState = MyGLTouchState.fromInt(state);
        // scale is the total zoom for the gesture, not a step: the previous lastZoomScale is
        // undone before the new one is applied.
        if (touchState == MyGLTouchState.ACTIVE) {
            if (scale > UNIT_SCALE) {
                if (scale != this.lastZoomScale || focusX != this.lastZoomCenterX || focusY != this.lastZoomCenterY) {
                    // The first focus of a gesture becomes the fixed pivot; later focus changes do
                    // not move it until END.
                    if (!this.zoomActive) {
                        this.fixedZoomCenterX = focusX;
                        this.fixedZoomCenterY = focusY;
                        this.zoomActive = true;
                    }

                    Log.i("MyGLDrawer", "setTouchZoom: fixedZoomCenterX = " + this.fixedZoomCenterX + ", fixedZoomCenterY  = " + this.fixedZoomCenterY + ", scale = " + scale);
                    // T(c) * S(1 / lastZoomScale) * T(-c) undoes the previous zoom about pivot c
                    // before it is combined with mvpMatrix.
                    float[] resetMatrix = new float[16];
                    Matrix.setIdentityM(resetMatrix, 0);
                    Matrix.translateM(resetMatrix, 0, this.fixedZoomCenterX, this.fixedZoomCenterY, 0.0F);
                    Matrix.scaleM(resetMatrix, 0, UNIT_SCALE / this.lastZoomScale, UNIT_SCALE / this.lastZoomScale, UNIT_SCALE);
                    Matrix.translateM(resetMatrix, 0, -this.fixedZoomCenterX, -this.fixedZoomCenterY, 0.0F);
                    float[] combinedMatrix = new float[16];
                    Matrix.multiplyMM(combinedMatrix, 0, resetMatrix, 0, this.mvpMatrix, 0);
                    float[] newMatrix = new float[16];
                    Matrix.setIdentityM(newMatrix, 0);
                    Matrix.translateM(newMatrix, 0, this.fixedZoomCenterX, this.fixedZoomCenterY, 0.0F);
                    Matrix.scaleM(newMatrix, 0, scale, scale, UNIT_SCALE);
                    Matrix.translateM(newMatrix, 0, -this.fixedZoomCenterX, -this.fixedZoomCenterY, 0.0F);
                    float[] finalMatrix = new float[16];
                    // The net effect is a zoom by scale / lastZoomScale about the pivot: going
                    // from 2 to 3 scales the current matrix by 1.5 around c.
                    Matrix.multiplyMM(finalMatrix, 0, newMatrix, 0, combinedMatrix, 0);
                    System.arraycopy(finalMatrix, 0, this.mvpMatrix, 0, 16);
                    // From identity with pivot x 0.5 and scale 3, the x translation is 0.5 * (1 -
                    // 3) = -1, inside the clamp limit of 2.
                    float maxOffset = scale - 1.0F;
                    this.mvpMatrix[12] = Math.max(-maxOffset, Math.min(this.mvpMatrix[12], maxOffset));
                    this.mvpMatrix[13] = Math.max(-maxOffset, Math.min(this.mvpMatrix[13], maxOffset));
                    Log.i("MyGLDrawer", "setTouchZoom: translate x = " + this.mvpMatrix[12] + ", translate y = " + this.mvpMatrix[13] + ", maxOffset = " + maxOffset);
                    this.lastZoomCenterX = focusX;
                    this.lastZoomCenterY = focusY;
                    this.lastZoomScale = scale;
                } else {
                    Log.e("MyGLDrawer", "setTouchZoom: scale, x and y are the same, so return");
                }
            } else {
                // A scale of 1 or less drops all zoom and pan, returning to identity.
                Matrix.setIdentityM(this.mvpMatrix, 0);
                this.fixedZoomCenterX = 0.0F;
                this.fixedZoomCenterY = 0.0F;
                this.lastZoomCenterX = 0.0F;
                this.lastZoomCenterY = 0.0F;
                this.lastZoomScale = UNIT_SCALE;
            }
        } else if (touchState == MyGLTouchState.END) {
            // END records the focus and clears zoomActive so the next gesture takes a new pivot;
            // the matrix stays as it is.
            this.lastZoomCenterX = focusX;
            this.lastZoomCenterY = focusY;
            this.zoomActive = false;
        }

    }

    public void setVideoSize(int width, int height) {
        // Unchanged sizes are ignored, so the crop and the framebuffer are rebuilt only on a real
        // change.
        if (this.videoWidth != width || this.videoHeight != height) {
            Log.d("MyGLDrawer", "setVideoSize: videoWidth = " + width + ", videoHeight = " + height);
            // The first size sets no flag, since no framebuffer of an older size exists yet.
            if (this.videoWidth != -1 && this.videoHeight != -1) {
                this.videoSizeChanged = true;
            }

            this.videoWidth = width;
            this.videoHeight = height;
            this.updateTextureCropCoords();
        }

    }

    public final void renderVideoToFbo() {
        // Order: ensure the framebuffer, target it, switch to the video viewport and drawTarget 1,
        // bind the external texture, latch the newest frame and draw. Then the surface viewport
        // and drawTarget 0 are restored for the second pass.
        this.checkFbo();
        this.glHelper.bindFramebuffer(this.fboId, this.fboTextureId);
        this.useVideoViewport();
        this.bindOesTexture();
        this.updateSurfaceTexture();
        this.drawQuad();
        this.glHelper.unbindFramebuffer();
        this.useSurfaceViewport();
    }

    public final void updateSurfaceTexture() {
        if (this.surfaceTexture != null) {
            try {
                // A failed latch is ignored; the texture keeps its previous frame and drawing
                // continues.
                this.surfaceTexture.updateTexImage();
            } catch (Exception e) {
            }

        }
    }

    public final void bindFboTexture() {
        // Passing -1 means no sampler uniform is set here; only the texture on unit 1 is bound.
        this.bindTexture(3553, this.fboTextureId, 1, -1);
    }

    public final void bindOesTexture() {
        // Binds the external texture on unit 0 and points uTexture at that unit.
        this.bindTexture(36197, this.oesTextureId, 0, this.textureLoc);
    }

    public final void checkFbo() {
        if (this.fboId != -1 && this.fboTextureId != -1) {
            // A size change deletes both objects before ensureFbo recreates them at the new video
            // size, and only then is the flag cleared.
            if (this.videoSizeChanged) {
                Log.d("MyGLDrawer", "checkFBO: recreate FBO due to the video size change");
                this.glHelper.deleteFramebuffer(this.fboId, this.fboTextureId);
                this.fboId = -1;
                this.fboTextureId = -1;
                this.ensureFbo();
                this.videoSizeChanged = false;
            }
        } else {
            this.ensureFbo();
        }

    }

    public final void useSurfaceViewport() {
        this.drawTarget = 0;
        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
    }

    public final void useVideoViewport() {
        this.drawTarget = 1;
        GLES20.glViewport(0, 0, this.videoWidth, this.videoHeight);
    }

    public final void ensureFbo() {
        // Each piece is created only if missing; the texture is sized to the video, which is the
        // size capturePixelBuffer reads back.
        if (this.fboId == -1) {
            this.fboId = this.glHelper.createFramebuffer();
        }

        if (this.fboTextureId == -1) {
            this.fboTextureId = this.glHelper.createFramebufferTexture(this.videoWidth, this.videoHeight);
        }

    }

    public final void bindTexture(int target, int textureId, int unit, int uniformLoc) {
        GLES20.glActiveTexture(33984 + unit);
        GLES20.glBindTexture(target, textureId);
        // -1 skips setting a sampler uniform.
        if (uniformLoc != -1) {
            GLES20.glUniform1i(uniformLoc, unit);
        }

        // Filtering and wrap parameters are set again on every bind.
        GLES20.glTexParameterf(target, 10241, 9729.0F);
        GLES20.glTexParameterf(target, 10240, 9729.0F);
        GLES20.glTexParameteri(target, 10242, 33071);
        GLES20.glTexParameteri(target, 10243, 33071);
    }

    public final void createVertexBuffers() {
        this.quadVertexBuffer = this.glHelper.createFloatBuffer(this.quadVertices);
        this.altQuadVertexBuffer = this.glHelper.createFloatBuffer(this.altQuadVertices);
        this.texCoordBuffer = this.glHelper.createFloatBuffer(this.texCoordsFull);
    }

    public final void drawQuad() {
        // Pending crop coordinates are uploaded first, so a size change shows on the same frame.
        this.uploadTexCoords();
        GLES20.glUniformMatrix4fv(this.mvpLoc, 1, false, this.mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(this.vertexPosLoc);
        GLES20.glEnableVertexAttribArray(this.texturePosLoc);
        GLES20.glUniform1i(this.drawFboLoc, this.drawTarget);
        int offset;
        // Positions are byte offsets into the bound shared buffer: 0 (quadVertices) for the
        // framebuffer pass and 8 * 4 = 32 (altQuadVertices) for the surface pass.
        if (this.drawTarget == 1) {
            GLES20.glVertexAttribPointer(this.vertexPosLoc, 2, 5126, false, 0, 0);
        } else {
            offset = this.quadVertices.length * 4;
            GLES20.glVertexAttribPointer(this.vertexPosLoc, 2, 5126, false, 0, offset);
        }

        // Texture coordinates start after both quads, at (8 + 8) * 4 = 64 bytes.
        offset = (this.quadVertices.length + this.altQuadVertices.length) * 4;
        GLES20.glVertexAttribPointer(this.texturePosLoc, 2, 5126, false, 0, offset);
        // Four vertices of two floats each make the full quad.
        GLES20.glDrawArrays(5, 0, 4);
    }

    public final void uploadTexCoords() {
        // Without the GL buffer the flag stays set, so the upload happens on a later frame.
        if (this.texCoordsDirty && this.fenceBufferId != -1) {
            this.glHelper.bindArrayBuffer(this.fenceBufferId);
            // Reuses the client buffer made from texCoordsFull; clear, put and position(0) leave
            // it holding texCoordsCrop from the start.
            this.texCoordBuffer.clear();
            this.texCoordBuffer.put(this.texCoordsCrop);
            this.texCoordBuffer.position(0);
            int offset = (this.quadVertices.length + this.altQuadVertices.length) * 4;
            GLES20.glBufferSubData(34962, offset, this.texCoordsCrop.length * 4, this.texCoordBuffer);
            this.texCoordsDirty = false;
        }

    }

    public final void updateTextureCropCoords() {
        // Non-positive sizes, including the unset -1, fall through to the full frame.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            float sourceAspectRatio = (float)this.videoWidth * 1.0F / (float)this.videoHeight;
            // Within 0.0001 of 16:9 the full frame is used.
            if (Math.abs(sourceAspectRatio - 1.7777778F) <= 1.0E-4F) {
                System.arraycopy(this.texCoordsFull, 0, this.texCoordsCrop, 0, this.texCoordsFull.length);
                this.texCoordsDirty = true;
                Log.d("MyGLDrawer", "updateTextureCropCoords: aspect ratio in tolerance, restore full frame");
                return;
            }

            // Resets to the full-frame layout before one axis is narrowed.
            this.texCoordsCrop[0] = 0.0F;
            this.texCoordsCrop[1] = 1.0F;
            this.texCoordsCrop[2] = 1.0F;
            this.texCoordsCrop[3] = 1.0F;
            this.texCoordsCrop[4] = 0.0F;
            this.texCoordsCrop[5] = 0.0F;
            this.texCoordsCrop[6] = 1.0F;
            this.texCoordsCrop[7] = 0.0F;
            float targetSize;
            float visibleRatio;
            // Taller than 16:9: 640x480 gives 640 / 1.7777778 = 360 and 360 / 480 = 0.75, so v
            // runs from 0 to 0.75.
            if (sourceAspectRatio < 1.7777778F) {
                targetSize = (float)this.videoWidth / 1.7777778F;
                visibleRatio = targetSize / (float)this.videoHeight;
                if (visibleRatio < 0.0F) {
                    visibleRatio = 0.0F;
                }

                if (visibleRatio > UNIT_SCALE) {
                    visibleRatio = UNIT_SCALE;
                }

                this.texCoordsCrop[1] = visibleRatio;
                this.texCoordsCrop[3] = visibleRatio;
                this.texCoordsCrop[5] = 0.0F;
                this.texCoordsCrop[7] = 0.0F;
                this.texCoordsDirty = true;
                Log.d(TAG, "updateTextureCropCoords: apply bottom crop, sourceAspectRatio = " + sourceAspectRatio + ", visibleV = " + visibleRatio + ", vFlipped = true");
            } else {
                // Wider than 16:9: 2560x1080 gives 1080 * 1.7777778 = 1920 and 1920 / 2560 = 0.75,
                // so u runs from 0 to 0.75.
                targetSize = (float)this.videoHeight * 1.7777778F;
                visibleRatio = targetSize / (float)this.videoWidth;
                if (visibleRatio < 0.0F) {
                    visibleRatio = 0.0F;
                }

                if (visibleRatio > UNIT_SCALE) {
                    visibleRatio = UNIT_SCALE;
                }

                this.texCoordsCrop[2] = visibleRatio;
                this.texCoordsCrop[6] = visibleRatio;
                this.texCoordsDirty = true;
                Log.d(TAG, "updateTextureCropCoords: apply right crop, sourceAspectRatio = " + sourceAspectRatio + ", uRight = " + visibleRatio);
            }

        } else {
            System.arraycopy(this.texCoordsFull, 0, this.texCoordsCrop, 0, this.texCoordsFull.length);
            this.texCoordsDirty = true;
            Log.d("MyGLDrawer", "updateTextureCropCoords: invalid video size or target ratio, restore full frame");
        }
    }

    public final boolean isOnGlThread() {
        // Checks only that some EGL context is current on this thread, not which one.
        EGL10 egl = (EGL10)EGLContext.getEGL();
        EGLContext context = egl.eglGetCurrentContext();
        return context != EGL10.EGL_NO_CONTEXT;
    }
}
