/*
 * Marks a detected code by drawing one green filled circle over the camera preview. The caller
 * hands in the decoded result points, the preview frame size and the screen orientation through
 * the setters. onDraw then maps the first three points from frame coordinates to view coordinates,
 * choosing one of four mappings by orientation and by whether the frame is wider than tall. The
 * circle is centred on the bounding box of the mapped points, with a radius of a quarter of the
 * box width. The three Point holders are reused on every draw rather than allocated each time.
 */
package org.reactnative.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.ResultPoint;

public class PointView extends View {
  /**
   * Must hold at least three points, and both preview sizes must be nonzero, before the first
   * draw, since onDraw reads indexes 0 to 2 and divides by both sizes.
   */
  private ResultPoint[] points;
  private final Paint p;
  private int previewWidth;
  private int previewHeight;
  private int mOrientation;
  private final Point point0;
  private final Point point1;
  private final Point point2;

  public PointView(Context context) {
    super(context);
    p = new Paint();
    p.setAntiAlias(true);
    p.setStyle(Paint.Style.FILL);
    p.setColor(Color.GREEN);
    point0 = new Point();
    point1 = new Point();
    point2 = new Point();
  }

  @Override
  public void onDraw(Canvas canvas) {
    int uiWidth = getWidth();
    int uiHeight = getHeight();

    // Any value other than landscape, including undefined, takes the portrait mappings below.
    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Frame and view share the same axes here, so each coordinate is only scaled.
      if (previewWidth > previewHeight) {
        point0.setX(points[0].getX() * uiWidth / previewWidth);
        point0.setY(points[0].getY() * uiHeight / previewHeight);
        point1.setX(points[1].getX() * uiWidth / previewWidth);
        point1.setY(points[1].getY() * uiHeight / previewHeight);
        point2.setX(points[2].getX() * uiWidth / previewWidth);
        point2.setY(points[2].getY() * uiHeight / previewHeight);
        float maxX = Math.max(Math.max(point0.getX(), point1.getX()), point2.getX());
        float minX = Math.min(Math.min(point0.getX(), point1.getX()), point2.getX());
        float centerX = minX + (maxX - minX) / 2;
        float maxY = Math.max(Math.max(point0.getY(), point1.getY()), point2.getY());
        float minY = Math.min(Math.min(point0.getY(), point1.getY()), point2.getY());
        float centerY = minY + (maxY - minY) / 2;
        // Example: mapped X values 100, 300 and 200 give centreX 200, width 200 and radius 50.
        float wid = maxX - minX;
        float rad = wid / 4;
        canvas.drawCircle(centerX, centerY, rad, p);
      } else {
        // Frame taller than wide in a landscape view, so the axes swap: X comes from the frame's
        // Y, and Y from its X measured back from the frame width. Frame 480x640, view 1920x1080,
        // point (100, 320) maps to (960, 855).
        point0.setX(points[0].getY() * uiWidth / previewHeight);
        point0.setY((previewWidth - points[0].getX()) * uiHeight / previewWidth);
        point1.setX(points[1].getY() * uiWidth / previewHeight);
        point1.setY((previewWidth - points[1].getX()) * uiHeight / previewWidth);
        point2.setX(points[2].getY() * uiWidth / previewHeight);
        point2.setY((previewWidth - points[2].getX()) * uiHeight / previewWidth);
        float maxX = Math.max(Math.max(point0.getX(), point1.getX()), point2.getX());
        float minX = Math.min(Math.min(point0.getX(), point1.getX()), point2.getX());
        float centerX = minX + (maxX - minX) / 2;
        float maxY = Math.max(Math.max(point0.getY(), point1.getY()), point2.getY());
        float minY = Math.min(Math.min(point0.getY(), point1.getY()), point2.getY());
        float centerY = minY + (maxY - minY) / 2;
        float wid = maxX - minX;
        float rad = wid / 4;
        canvas.drawCircle(centerX, centerY, rad, p);
      }
    } else {
      if (previewWidth > previewHeight) {
        // Wide frame in a portrait view: the axes swap the other way, with X mirrored from the
        // right edge. Frame 640x480, view 1080x1920, point (320, 120) maps to (810, 960).
        point0.setX(uiWidth - points[0].getY() * uiWidth / previewHeight);
        point0.setY(points[0].getX() * uiHeight / previewWidth);
        point1.setX(uiWidth - points[1].getY() * uiWidth / previewHeight);
        point1.setY(points[1].getX() * uiHeight / previewWidth);
        point2.setX(uiWidth - points[2].getY() * uiWidth / previewHeight);
        point2.setY(points[2].getX() * uiHeight / previewWidth);
        float maxX = Math.max(Math.max(point0.getX(), point1.getX()), point2.getX());
        float minX = Math.min(Math.min(point0.getX(), point1.getX()), point2.getX());
        float centerX = minX + (maxX - minX) / 2;
        float maxY = Math.max(Math.max(point0.getY(), point1.getY()), point2.getY());
        float minY = Math.min(Math.min(point0.getY(), point1.getY()), point2.getY());
        float centerY = minY + (maxY - minY) / 2;
        float wid = maxX - minX;
        float rad = wid / 4;
        canvas.drawCircle(centerX, centerY, rad, p);
      } else {
        // Same direct scaling as the first landscape branch.
        point0.setX(points[0].getX() * uiWidth / previewWidth);
        point0.setY(points[0].getY() * uiHeight / previewHeight);
        point1.setX(points[1].getX() * uiWidth / previewWidth);
        point1.setY(points[1].getY() * uiHeight / previewHeight);
        point2.setX(points[2].getX() * uiWidth / previewWidth);
        point2.setY(points[2].getY() * uiHeight / previewHeight);
        float maxX = Math.max(Math.max(point0.getX(), point1.getX()), point2.getX());
        float minX = Math.min(Math.min(point0.getX(), point1.getX()), point2.getX());
        float centerX = minX + (maxX - minX) / 2;
        float maxY = Math.max(Math.max(point0.getY(), point1.getY()), point2.getY());
        float minY = Math.min(Math.min(point0.getY(), point1.getY()), point2.getY());
        float centerY = minY + (maxY - minY) / 2;
        float wid = maxX - minX;
        float rad = wid / 4;

        canvas.drawCircle(centerX, centerY, rad, p);
      }
    }
  }

  /**
   * Stores the array as given; it is read only at the next draw, and none of the setters redraws
   * by itself.
   */
  public void setPoints(ResultPoint[] points) {
    this.points = points;
  }

  public void setPreviewWidth(int width) {
    this.previewWidth = width;
  }

  public void setPreviewHeight(int height) {
    this.previewHeight = height;
  }

  /**
   * Compared against Configuration.ORIENTATION_LANDSCAPE in onDraw.
   */
  public void setOrientation(int mOrientation) {
    this.mOrientation = mOrientation;
  }

  /**
   * Mutable float pair used as a scratch holder for one mapped point.
   */
  public static class Point {
    private float x;
    private float y;

    public final float getX() {
      return this.x;
    }

    public void setX(float x) {
      this.x = x;
    }

    public final float getY() {
      return this.y;
    }

    public void setY(float y) {
      this.y = y;
    }
  }
}
