/*
 * Wraps the GLES20 calls of the video drawer; the texture, buffer, framebuffer and program makers
 * return the GL name they create (0 for a failed program), which the caller keeps and later
 * deletes. createDefaultProgram compiles both shaders through createProgram and loadShader and
 * wires the framebuffer sampler. For the offscreen pass a caller pairs createFramebuffer with
 * createFramebufferTexture, draws between bindFramebuffer and unbindFramebuffer, and frees both
 * with deleteFramebuffer. The class holds no GL state itself; the texture makers unbind before
 * returning, while bindArrayBuffer, bindFramebuffer and createDefaultProgram leave their binding
 * or program current for the caller.
 */
package com.talletia.ztelink;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 2.0 helpers of the video drawer: textures, buffers, framebuffers and shader programs.
 * Every call needs the drawer's GL context current on the calling thread.
 */
public class GlesHelper {
    private static final String TAG = "GlesHelper";

    /** The video pass: the camera's OES texture (unit 0) into the framebuffer, or the framebuffer's texture (unit 1) to the screen. */
    private static final String DEFAULT_VERTEX_SHADER =
            "attribute vec2 aVertexPos;\n"
            + "attribute vec2 aTexturePos;\n"
            + "uniform mat4 uMvpMatrix;\n"
            + "varying vec2 vTexturePos;\n"
            + "void main() {\n"
            + "  gl_Position = uMvpMatrix * vec4(aVertexPos, 0.0, 1.0);\n"
            + "  vTexturePos = aTexturePos;\n"
            + "}";
    /**
     * The drawFBO uniform picks the source: 1 samples the OES texture, any other value samples
     * uFboTexture; the #extension line has to come before any other statement, so it is kept
     * first.
     */
    private static final String DEFAULT_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexturePos;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "uniform sampler2D uFboTexture;\n"
            + "uniform int drawFBO;\n"
            + "void main() {\n"
            + "  if (drawFBO == 1) {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexturePos);\n"
            + "  } else {\n"
            + "    gl_FragColor = texture2D(uFboTexture, vTexturePos);\n"
            + "  }\n"
            + "}";

    /**
     * External OES textures allow only non-mipmap filtering and clamp-to-edge wrapping, so these
     * parameters are the ones set here.
     */
    public int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // glTexParameter acts on whichever texture is bound, so the new texture is bound before it
        // is configured.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding keeps later texture calls from changing this texture by accident.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * Only a name is made here; the buffer has no storage until glBufferData fills it while bound.
     */
    public int createBuffer() {
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        return buffers[0];
    }

    public void bindArrayBuffer(int bufferId) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
    }

    public void unbindArrayBuffer() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public void deleteBuffer(int bufferId) {
        GLES20.glDeleteBuffers(1, new int[]{bufferId}, 0);
    }

    /** A direct, native-order buffer holding the values, positioned at 0. */
    public FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float, so 8 values take 32 bytes; GL reads the memory itself, so it has
        // to be direct and in native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // put leaves the position after the last value; rewinding lets GL read from the first one.
        buffer.position(0);
        return buffer;
    }

    /** The video program; its uFboTexture sampler reads texture unit 1. */
    public int createDefaultProgram() {
        int program = createProgram(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
        // glUniform1i sets uniforms of the program in use, so the program is made current first,
        // and it stays current after return.
        GLES20.glUseProgram(program);
        // The caller binds the framebuffer's texture to GL_TEXTURE1 for this sampler to see it.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uFboTexture"), 1);
        return program;
    }

    /** A linked program of the two shaders, or 0 when a shader doesn't compile or the program doesn't link. */
    public int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting attached shaders only flags them; they are freed when the program is deleted,
        // and the linked program keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns the compiled shader, or 0 after logging the compiler's message and deleting the
     * shader.
     */
    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public int createFramebuffer() {
        int[] framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        return framebuffers[0];
    }

    /** An RGBA texture of the given size, empty, for a framebuffer to draw into. */
    public int createFramebufferTexture(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // A null pointer allocates storage without uploading pixels: 1280 x 720 takes 1280 * 720 *
        // 4 = 3,686,400 bytes, undefined until drawn.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Without mipmaps, and for sizes that aren't powers of two in ES 2.0, the texture is
        // complete only with a non-mipmap filter and clamp-to-edge wrapping.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /** Makes the framebuffer, with the texture as its colour attachment, the drawing target. */
    public void bindFramebuffer(int framebufferId, int textureId) {
        // glFramebufferTexture2D acts on the bound framebuffer, so binding comes first; the
        // texture is attached again on each call.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
    }

    public void unbindFramebuffer() {
        // Name 0 returns drawing to the default framebuffer, the EGL surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void deleteFramebuffer(int framebufferId, int textureId) {
        // Frees both halves of a pair from createFramebuffer and createFramebufferTexture.
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
