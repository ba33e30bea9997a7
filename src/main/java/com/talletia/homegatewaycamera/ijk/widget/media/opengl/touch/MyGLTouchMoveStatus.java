/*
 * Integer codes for where a dragged image sits against the view's edges: 0 means it can still
 * move, and 1–4 each name the left, right, top or bottom edge reached.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.touch;

/**
 * 手势滑动图像所处状态
 *
 */
public class MyGLTouchMoveStatus {
    public static final int NOT_BOUNDARY = 0; // 控件左右能够移动
    public static final int LEFT_BOUNDARY = 1; // 控件左右方向已滑到最左边，无法再滑动
    public static final int RIGHT_BOUNDARY = 2; // 控件左右方向已滑到最右边，无法再滑动
    public static final int TOP_BOUNDARY = 3; // 控件上下方向已滑到最上边，无法再滑动
    public static final int BOTTOM_BOUNDARY = 4; // 控件上下方向已滑到最下边，无法再滑动
}
