/*
 * Serializable holder of one picked image's metadata: path, name, MIME type, size, dimensions and
 * add time, each with a getter and setter. Equality and hashing both look only at the path, with
 * hashCode folding letter case per character.
 */
package cn.com.talletia.commonutils.imagepicker.bean;

import com.talletia.ztelink.TextCompat;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageItem implements Serializable {

  private long addTime;

  private int height;

  @Nullable
  private String mimeType;

  @Nullable
  private String name;

  @Nullable
  private String path;

  private long size;

  private int width;

  public final long getAddTime() {
    return addTime;
  }

  public final int getHeight() {
    return height;
  }

  @Nullable
  public final String getMimeType() {
    return mimeType;
  }

  @Nullable
  public final String getName() {
    return name;
  }

  @Nullable
  public final String getPath() {
    return path;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    boolean equal;
    if (other instanceof ImageItem) {
      // Only path takes part; name, size and the other fields are ignored, so two items with the
      // same path compare by path alone whatever their metadata.
      equal = TextCompat.equals(this.path, ((ImageItem)other).path, true);
    } else {
      // For any argument that isn't an ImageItem, Object.equals compares identity, so the result
      // is false, including for null.
      equal = super.equals(other);
    }

    return equal;
  }

  @Override
  public int hashCode() {
    // Hashes the path alone, folding case per character so it agrees with equals.
    if (path == null) {
      // A null path hashes to 0.
      return 0;
    }
    int hash = 0;
    for (int i = 0; i < path.length(); i++) {
      // Upper- then lower-casing each character folds case, so for example "IMG.jpg" and "img.JPG"
      // produce the same hash.
      hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
    }
    return hash;
  }

  public final long getSize() {
    return size;
  }

  public final int getWidth() {
    return width;
  }

  public final void setAddTime(long addTime) {
    this.addTime = addTime;
  }

  public final void setHeight(int height) {
    this.height = height;
  }

  public final void setMimeType(@Nullable String mimeType) {
    this.mimeType = mimeType;
  }

  public final void setName(@Nullable String name) {
    this.name = name;
  }

  public final void setPath(@Nullable String path) {
    this.path = path;
  }

  public final void setSize(long size) {
    this.size = size;
  }

  public final void setWidth(int width) {
    this.width = width;
  }

  @Override
  @NotNull
  public String toString() {
    return "ImageItem(name=" + this.name + ", path=" + this.path + ", size=" + this.size + ", width=" + this.width + ", height=" + this.height + ", mimeType=" + this.mimeType + ", addTime=" + this.addTime + ")";
  }
}
