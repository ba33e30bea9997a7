/*
 * Turns a photo picker's result Intent into an array of content URIs, covering both a single
 * selection and a multi-selection.
 */
package com.talletia.slfeedback;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.talletia.common.utils.ZLog;

import java.util.Arrays;

public class MediaSelector {

  /**
   * Uses getData() first for a single pick, then ClipData for several. It returns null when
   * neither is present or the clip is empty. A slot stays null when its item or URI is missing, so
   * callers must check each element.
   */
  public static Uri[] parseUrisFromPhotoSelector(Intent photoData, String tag) {
    Uri[] ret = null;
    if (photoData == null) {
      ZLog.i(tag, "parseUrisFromPhotoSelector null intent");
      return null;
    }

    // 单选
    Uri singleUri = photoData.getData();
    if (singleUri != null) {
      ret = new Uri[] {singleUri};
      ZLog.d(
          tag, "parseUrisFromPhotoSelector has valid data:" + Arrays.toString(ret));
      return ret;
    }

    ClipData clipData = photoData.getClipData();
    if (clipData == null) {
      ZLog.i(tag, "parseUrisFromPhotoSelector no data");
      return null;
    }

    int count = clipData.getItemCount();
    if (count <= 0) {
      ZLog.i(tag, "parseUrisFromPhotoSelector zero data");
      return null;
    }

    ret = new Uri[count];

    for (int i = 0; i < count; i++) {
      ret[i] = null;
      ClipData.Item item = clipData.getItemAt(i);
      if (item == null) {
        continue;
      }

      Uri uri = item.getUri();
      if (uri != null) {
        ret[i] = uri;
      }
    }

    ZLog.i(
        tag, "parseUrisFromPhotoSelector has valid data:" + Arrays.toString(ret));

    return ret;
  }
}
