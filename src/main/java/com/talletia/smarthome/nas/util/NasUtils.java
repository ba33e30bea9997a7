/*
 * Static helpers that read facts from media content URIs, such as shooting time, duration, size,
 * GPS position and thumbnails, into a TransferData object or a map. They also provide string and
 * path utilities, a lookup in a fixed table of image categories, checks against the app's activity
 * stack, a Wi-Fi check and a SHA-256 hex digest. The class keeps no state of its own; the activity
 * checks only read BaseApp.currentActivityName and BaseApp.activityStack. The main call chains are
 * getMediaInfo to getLatLong to hasPermission, getThumbnail to extractVideoMetadata, and isRNTop
 * to isActivityOnResume and isLastActivity, where isLastActivity relies on matchLastActivity.
 */
package com.talletia.smarthome.nas.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mars.xlog.Log;
import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.ztelink.ExifInterfaces;
import com.talletia.ztelink.ExifSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

public class NasUtils {
  public static final String NAS_TAG = "NAS ";
  /**
   * JSON table of 6 categories and 13 subclasses; each subclass carries its own index plus the
   * index and names of its parent category, and findSubIndexBySubClassName parses it on every
   * call.
   */
  public static final String AI_CAPABILITIES = "{\"CategoryNumber\":\"6\",\"CategoryList\":[{\"CategoryIndex\":\"0\",\"CategoryEnName\":\"plants\",\"CategoryChName\":\"植物\"},{\"CategoryIndex\":\"1\",\"CategoryEnName\":\"food\",\"CategoryChName\":\"食物\"},{\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"CategoryIndex\":\"3\",\"CategoryEnName\":\"building\",\"CategoryChName\":\"建筑\"},{\"CategoryIndex\":\"4\",\"CategoryEnName\":\"interior\",\"CategoryChName\":\"室内\"},{\"CategoryIndex\":\"5\",\"CategoryEnName\":\"text\",\"CategoryChName\":\"文本\"}],\"SubclassNumber\":\"13\",\"SubclassList\":[{\"SubclassIndex\":\"0\",\"SubclassEnName\":\"greenPlants\",\"SubclassChName\":\"绿植\",\"CategoryIndex\":\"0\",\"CategoryEnName\":\"plants\",\"CategoryChName\":\"植物\"},{\"SubclassIndex\":\"1\",\"SubclassEnName\":\"flower\",\"SubclassChName\":\"鲜花\",\"CategoryIndex\":\"0\",\"CategoryEnName\":\"plants\",\"CategoryChName\":\"植物\"},{\"SubclassIndex\":\"2\",\"SubclassEnName\":\"stirfry\",\"SubclassChName\":\"炒菜\",\"CategoryIndex\":\"1\",\"CategoryEnName\":\"food\",\"CategoryChName\":\"食物\"},{\"SubclassIndex\":\"3\",\"SubclassEnName\":\"bluesky\",\"SubclassChName\":\"蓝天\",\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"SubclassIndex\":\"4\",\"SubclassEnName\":\"sunriseandsunset\",\"SubclassChName\":\"日出日落\",\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"SubclassIndex\":\"5\",\"SubclassEnName\":\"mountain\",\"SubclassChName\":\"山\",\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"SubclassIndex\":\"6\",\"SubclassEnName\":\"waterfront\",\"SubclassChName\":\"水滨\",\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"SubclassIndex\":\"7\",\"SubclassEnName\":\"waterfall\",\"SubclassChName\":\"瀑布\",\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"SubclassIndex\":\"8\",\"SubclassEnName\":\"nightScene\",\"SubclassChName\":\"夜景\",\"CategoryIndex\":\"2\",\"CategoryEnName\":\"scenery\",\"CategoryChName\":\"风景\"},{\"SubclassIndex\":\"9\",\"SubclassEnName\":\"building\",\"SubclassChName\":\"建筑\",\"CategoryIndex\":\"3\",\"CategoryEnName\":\"building\",\"CategoryChName\":\"建筑\"},{\"SubclassIndex\":\"10\",\"SubclassEnName\":\"interior\",\"SubclassChName\":\"室内\",\"CategoryIndex\":\"4\",\"CategoryEnName\":\"interior\",\"CategoryChName\":\"室内\"},{\"SubclassIndex\":\"11\",\"SubclassEnName\":\"text\",\"SubclassChName\":\"文本\",\"CategoryIndex\":\"5\",\"CategoryEnName\":\"text\",\"CategoryChName\":\"文本\"},{\"SubclassIndex\":\"12\",\"SubclassEnName\":\"cards\",\"SubclassChName\":\"卡证\",\"CategoryIndex\":\"5\",\"CategoryEnName\":\"text\",\"CategoryChName\":\"文本\"}]}";

  /**
   * The first argument is the suffix and the second is the text tested, so
   * endsWithSuffix("Activity", "MainActivity") is true; a null in either place gives false instead
   * of throwing.
   */
  public static boolean endsWithSuffix(String suffix, String str) {
    if (suffix == null || str == null) {
      return false;
    }

    return str.endsWith(suffix);
  }

  /**
   * Fills metaData only with the items named in attrs ("DURATION", "DIMENSION", "LOCATION",
   * "COVER"); attrs must not be null, and values the retriever cannot supply are left out rather
   * than stored as null.
   */
  public static void extractVideoMetadata(Context context, HashMap<String, Object> metaData, Uri filePathUri,
      List<String> attrs) {
    AssetFileDescriptor fileDesc = null;
    MediaMetadataRetriever mediaMetadataRetriever = null;
    try {
      fileDesc = context.getContentResolver().openAssetFileDescriptor(filePathUri, "r");
      mediaMetadataRetriever = new MediaMetadataRetriever();
      // If the resolver returns no descriptor, nothing is extracted and metaData is left as it
      // was.
      if (fileDesc != null) {
        mediaMetadataRetriever.setDataSource(fileDesc.getFileDescriptor());

        if (attrs.contains("DURATION")) {
          String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
          if (duration != null) {
            metaData.put("playableDuration", duration);
          }
        }
        if (attrs.contains("DIMENSION")) {
          String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
          String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
          // Width and height are stored together or not at all, so callers never see only one of
          // them.
          if (width != null && height != null) {
            metaData.put("width", width);
            metaData.put("height", height);
          }
        }
        if (attrs.contains("LOCATION")) {
          String latLng = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
          if (latLng != null) {
            latLng = latLng.replace("/", "");
            // The location comes back as a string such as "+37.5090+122.2540/"; after the slash is
            // removed, splitting on '+' or '-' gives ["", "37.5090", "122.2540"], so elements 1
            // and 2 are taken as latitude and longitude.
            String[] latLngKv = latLng.split("[+]|[-]");
            if (latLngKv.length > 2) {
              Map<String, String> dataValue = new HashMap();
              dataValue.put("latitude", latLngKv[1]);
              dataValue.put("longitude", latLngKv[2]);
              metaData.put("location", dataValue);
            }
          }
        }
        if (attrs.contains("COVER")) {
          // A negative time asks the retriever for a frame of its own choosing, which serves as
          // the cover bitmap.
          Bitmap coverPic = mediaMetadataRetriever.getFrameAtTime(-1L);
          if (coverPic != null) {
            metaData.put("cover", coverPic);
          }
        }
      }
    } catch (Throwable e) {
      Log.w(NAS_TAG, "get video location error, " + filePathUri + "," + e);
    } finally {
      // The retriever is released and the descriptor closed on every path, and each close has its
      // own try so that one failure does not skip the other.
      if (null != mediaMetadataRetriever) {
        try {
          mediaMetadataRetriever.release();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      if (null != fileDesc) {
        try {
          fileDesc.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Divides by 1024 and keeps two decimals, so "2048" gives "2.00" and "1536" gives "1.50"; a
   * non-numeric or null string returns the text "Invalid input" instead of throwing.
   */
  public static String bytesToKB(String bytesStr) {
    try {
      long bytes = Long.parseLong(bytesStr);
      double kilobytes = (double) bytes / 1024;
      return String.format("%.2f", kilobytes);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return "Invalid input";
    }
  }

  public static void logTagged(String a, String b, String loggerName) {
    Log.d(NAS_TAG, loggerName + ": " + a + "; " + b);
  }

  public static long convertToUtcTime(long times) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(times);
    calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
    return calendar.getTimeInMillis();
  }

  /**
   * Maps a comma-separated list of English subclass names to their indexes in the same order, so
   * "flower,mountain" gives "1,5"; an unknown name leaves an empty slot, so "flower,xyz" gives
   * "1,". The argument must not be null.
   */
  public static String findSubIndexBySubClassName(String subClassName) {
    Log.d(NAS_TAG, "findSubIndexBySubClassName:" + subClassName);
    String[] sNames = subClassName.split(",");
    String[] sIndex = new String[sNames.length];
    Arrays.fill(sIndex, "");
    JSONObject jsonObject = JSON.parseObject(AI_CAPABILITIES);
    JSONArray subclassList = jsonObject.getJSONArray("SubclassList");
    for (int i = 0; i < sNames.length; i++) {
      for (int j = 0; j < subclassList.size(); j++) {
        JSONObject subclass = subclassList.getJSONObject(j);
        // The break keeps the first match; the table has no duplicate English subclass names, so
        // each name resolves to exactly one index.
        if (subclass.getString("SubclassEnName").equals(sNames[i])) {
          sIndex[i] = subclass.getString("SubclassIndex");
          break;
        }
      }
    }
    String result = String.join(",", sIndex);
    Log.d(NAS_TAG, "findSubIndexBySubClassName end:" + result);
    return result;
  }

  public static String getAICapabilities() {
    return AI_CAPABILITIES;
  }

  /**
   * Takes the second-to-last segment of a slash-separated path, so "/sdcard/DCIM/Camera/a.jpg"
   * gives "Camera". A bare name like "a.jpg" gives "", and because split drops trailing empty
   * parts, "DCIM/Camera/" gives "DCIM".
   */
  public static String getAlbumFromPath(String path) {
    if (path == null || path.isEmpty()) {
      return "";
    }
    String[] parts = path.split("/");
    if (parts.length < 2) {
      return "";
    }
    return parts[parts.length - 2]; // 返回最后一级目录
  }

  public static long getCurrentUtcTime() {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    return calendar.getTimeInMillis();
  }

  /**
   * The result keeps the dot and uses the last one, so "a.tar.gz" gives ".gz" and ".nomedia" gives
   * itself; a name with no dot gives "", and a null name throws.
   */
  public static String getExtension(String fileName) {
    int dotIndex = fileName.lastIndexOf('.');
    if (dotIndex != -1) {
      return fileName.substring(dotIndex);
    }
    return "";
  }

  /**
   * Cuts at the last dot, so "a.tar.gz" gives "a.tar"; null or empty gives "" and a name without a
   * dot is returned whole.
   */
  public static String getFileNameWithoutSuffix(String filename) {
    if (filename == null || filename.isEmpty()) {
      return "";
    }

    int lastIndex = filename.lastIndexOf('.');
    if (lastIndex == -1) {
      return filename;
    }

    return filename.substring(0, lastIndex);
  }

  public static String getLastSegmentFromUriString(String uriString) {
    Uri uri = Uri.parse(uriString);
    // 使用getLastPathSegment获取最后一个段
    return uri.getLastPathSegment();
  }

  /**
   * Returns a two-element array {latitude, longitude} read from the EXIF GPS tags, or null when
   * ACCESS_MEDIA_LOCATION is not granted or reading fails. ExifSupport.prepare is called before
   * the stream is handed to ExifInterfaces.fromStream.
   */
  public static float[] getLatLong(Context context, Uri uri) {
    if (hasPermission(context, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
      try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
        ExifSupport.prepare();
        ExifInterface exifInterface = ExifInterfaces.fromStream(inputStream);

        // 获取经度和纬度
        float[] latLong = new float[2];
        // The boolean result of getLatLong is ignored, so an image without GPS tags still returns
        // the array holding 0.0 and 0.0.
        exifInterface.getLatLong(latLong);
        Log.e(NAS_TAG, "getLatLong--l0:" + latLong[0] + "--l1:" + latLong[1]);
        return latLong;
      } catch (Exception e) {
        e.printStackTrace();
        Log.e(NAS_TAG, "getLatLong:" + e.getMessage());
      }
    } else {
      Log.e(NAS_TAG, "getLatLong no ACCESS_MEDIA_LOCATION");
    }
    return null;
  }

  /**
   * Fills only the fields of data that are still unset from MediaStore, adds a location when one
   * can be read, and returns the same object it was given.
   */
  public static TransferData getMediaInfo(Context context, Uri uri, TransferData data, boolean isVideo) {
    Log.d(NAS_TAG, "getMediaInfo:" + uri + "--data:" + data + "--isVideo:" + isVideo);
    String[] projection = {MediaStore.Images.ImageColumns.DATE_TAKEN};
    if (isVideo) {
      // DATE_TAKEN stays at column 0 in both projections, and DURATION is column 1 only for video,
      // which the cursor reads below depend on.
      projection = new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DURATION};
    }
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(uri, projection, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        if (TextUtils.isEmpty(data.shootingTime)) {
          data.shootingTime = String.valueOf(convertToUtcTime(cursor.getLong(0)));
        }
        if (isVideo) {
          // videoTime must be a numeric string; null or non-numeric text throws here, is caught
          // below, and leaves the duration unchanged.
          if (Long.valueOf(data.videoTime) <= 0) {
            data.videoTime = String.valueOf(cursor.getLong(1));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    // Location is looked up after the cursor is closed, and it overwrites any existing
    // shootingLocation whenever getLatLong returns an array, in the form "lat,long".
    if (data.isImageType() || data.isVideoType()) {
      float[] latLong = getLatLong(context, uri);
      if (latLong != null && latLong.length == 2) {
        data.shootingLocation = latLong[0] + "," + latLong[1];
      }
    }
    Log.d(NAS_TAG,
        "getMediaInfo end videoTime:" + data.videoTime + "--time:" + data.shootingTime + "--data.shootingLocation:"
            + data.shootingLocation);
    return data;
  }

  /**
   * Any type other than "video" falls back to the images collection, so (42, "video") gives the
   * video media URI ending in /42 and (42, "photo") gives the image one.
   */
  public static String getMediaUriFromId(long id, String type) {
    Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    if ("video".equals(type)) {
      externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
    Uri uri = Uri.withAppendedPath(externalContentUri, String.valueOf(id));
    return uri.toString();
  }

  /**
   * Example: "/a/b/c.jpg" gives "/a/b", and "/c.jpg" gives "" because the only separator is at
   * index 0.
   */
  public static String getPathWithoutFileName(String path) {
    if (path == null || path.isEmpty()) {
      return "";
    }

    // 找到最后一个斜杠的位置
    int lastSlashIndex = path.lastIndexOf(File.separator);
    if (lastSlashIndex == -1) {
      // 如果路径中没有斜杠，说明整个路径就是文件名
      return "";
    } else {
      // 返回路径的前部分，不包括文件名
      return path.substring(0, lastSlashIndex);
    }
  }

  /**
   * Returns JPEG bytes of a small thumbnail, or null when none can be made. The URI must end in a
   * numeric id, because it is parsed before any branch and a NumberFormatException is not caught
   * here.
   */
  public static byte[] getThumbnail(Context context, String uri, boolean isImage) {
    Bitmap bitmap = null;
    try {
      long id = Long.parseLong(NasUtils.getLastSegmentFromUriString(uri));
      if (isImage) {
        // From API level R the thumbnail is loaded by URI at the MINI_KIND size; older levels look
        // it up by the numeric id parsed above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          Size size = MediaStore.Images.Thumbnails.getKindSize(MediaStore.Images.Thumbnails.MINI_KIND);
          bitmap = context.getContentResolver().loadThumbnail(Uri.parse(uri), size, null);
        } else {
          bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
              MediaStore.Images.Thumbnails.MINI_KIND, null);
        }
      } else {
        // Videos first try the cover frame from extractVideoMetadata, and only content URIs fall
        // back to the MediaStore thumbnail when that gives nothing.
        try {
          List<String> attrs = new ArrayList<>(1);
          attrs.add("COVER");
          HashMap<String, Object> metaData = new HashMap<>(1);
          NasUtils.extractVideoMetadata(context, metaData, Uri.parse(uri), attrs);
          bitmap = (Bitmap) metaData.get("cover");
        } catch (Exception exception) {
          exception.printStackTrace();
        }
        if (bitmap == null && uri.startsWith("content")) {
          Uri videoUri = Uri.parse(uri);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Size size = MediaStore.Video.Thumbnails.getKindSize(MediaStore.Video.Thumbnails.MINI_KIND);
            bitmap = context.getContentResolver().loadThumbnail(videoUri, size, null);
          } else {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
          }
        }
      }
      Log.d(NAS_TAG, "getThumbnail uri:" + uri + "--image:" + isImage + "--bitmap:" + bitmap);
    } catch (IOException e) {
      Log.e(NAS_TAG, "get video thumbnail error:" + e.getMessage());
    }
    if (bitmap != null) {
      try {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of size; the bitmap is recycled right
        // after compressing, so only the byte array leaves this method.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        bitmap.recycle();
        byteArrayOutputStream.close();
        return byteArray;
      } catch (Exception e) {
        e.printStackTrace();
        Log.e(NAS_TAG, "getThumbnail Exception:" + e.getMessage());
      }
    }
    return null;
  }

  /**
   * Builds the images URI for the id and appends "thumbnails" and the MICRO_KIND constant as
   * further path segments.
   */
  public static String getThumbnailUriFromId(String mediaId) {
    Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    Uri iUri = Uri.withAppendedPath(externalContentUri, String.valueOf(mediaId));
    Uri thumbnailsUri = Uri.withAppendedPath(iUri, "thumbnails");
    Uri uri = Uri.withAppendedPath(thumbnailsUri, String.valueOf(MediaStore.Images.Thumbnails.MICRO_KIND));
    return uri.toString();
  }

  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * True when the current activity's name ends with a; a null current name gives false.
   */
  public static boolean isActivityOnResume(String a) {
    String b = BaseApp.currentActivityName;
    NasUtils.logTagged(a, b, "isActivityOnResume");
    return NasUtils.endsWithSuffix(a, b);
  }

  /**
   * True only when a is the one of "HomeActivity" or "RNServiceActivity" that sits nearest the top
   * of the stack. For example, with a stack of HomeActivity, RNServiceActivity, OtherActivity, the
   * scan skips OtherActivity and returns "RNServiceActivity". A null a throws.
   */
  public static boolean isLastActivity(String a) {
    boolean res = a.equals(matchLastActivity(new String[]{"HomeActivity", "RNServiceActivity"}));
    Log.d(NAS_TAG, "isLastActivity res:" + res + "--a:" + a);
    return res;
  }

  public static boolean isRNTop(String a) {
    return isActivityOnResume(a) || isLastActivity(a);
  }

  /**
   * Reports true only when the active network is of type Wi-Fi; the permission is checked against
   * the app instance rather than the given context, and without it the result is false.
   */
  public static boolean isWiFiConnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    boolean connect = false;
    if (manager != null && hasPermission(BaseApp.Companion.getInstance(), Manifest.permission.ACCESS_NETWORK_STATE)) {
      NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
        connect = true;
      }
      Log.d(NAS_TAG, "isWiFiConnected connect:" + connect);
    }
    return connect;
  }

  /**
   * Scans the activity stack from the top (the last index) down and returns the first candidate
   * that an activity name ends with; if the stack is empty, the candidates are null or empty, or
   * nothing matches, the result is null.
   */
  public static String matchLastActivity(String[] a) {
    String res = null;
    Stack<String> currentActivityName = BaseApp.activityStack;
    Log.d(NAS_TAG, "isLastActivity activityStack: " + currentActivityName);
    if (currentActivityName.isEmpty() || a == null || a.length == 0) {
      return res;
    }
    for (int i = currentActivityName.size() - 1; i >= 0; i--) {
      String activityName = currentActivityName.get(i);
      for (String s : a) {
        if (activityName.endsWith(s)) {
          res = s;
          Log.d(NAS_TAG, "isLastActivity res: " + res);
          return res;
        }
      }
    }
    return res;
  }

  /**
   * Example: "123abc" gives "abc" and "123" gives ""; Character.isDigit also counts non-ASCII
   * digits.
   */
  public static String removeLeadingDigits(String str) {
    if (str == null || str.isEmpty()) {
      return "";
    }

    int i = 0;
    while (i < str.length() && Character.isDigit(str.charAt(i))) {
      i++;
    }
    return str.substring(i);
  }

  /**
   * Hashes the UTF-8 bytes of input and returns 64 lowercase hex characters; any failure,
   * including a null input, is rethrown as a RuntimeException.
   */
  public static String sha256(String input) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] hash = digest.digest(input.getBytes("UTF-8"));

      StringBuilder hexString = new StringBuilder();
      // 将字节数组转换为十六进制字符串
      for (byte b : hash) {
        // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes "ff". A single-digit
        // result such as 0x0a gives "a", which the next line pads to "0a" so that each byte takes
        // two characters.
        String hex = Integer.toHexString(0xff & b);
        if (hex.length() == 1)
          hexString.append('0');
        hexString.append(hex);
      }

      return hexString.toString();
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
