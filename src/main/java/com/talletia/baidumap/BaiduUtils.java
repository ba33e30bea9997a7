/*
 * Helpers for the Baidu map: converting coordinates to the BD09LL system, converting dp to pixels,
 * and rasterizing a drawable resource into a marker icon descriptor.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 百度地图
 */

public class BaiduUtils {
    /**
     * 转换到bd09 标准坐标
     *
     * @param latLng 原始坐标
     * @param type   原始坐标类型（wgs84、gcj02、bd09ll）
     * @return bd09 坐标
     */
    public static LatLng convertToBd09(LatLng latLng, String type) {
        // Starts as BD09LL so that a type string other than the three named ones still runs
        // through the converter, with BD09LL as its source.
        CoordinateConverter.CoordType coordType = CoordinateConverter.CoordType.BD09LL;
        if (null == type) {
            return latLng;
        }

        switch (type) {
            case "bd09ll":
                return latLng;
            case "gcj02":
                coordType = CoordinateConverter.CoordType.COMMON;
                break;
            case "wgs84":
                coordType = CoordinateConverter.CoordType.GPS;
                break;
            default:
                break;
        }
        // 接受 GPS、百度/高德坐标类型，创建转换对象
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(coordType);
        converter.coord(latLng);
        return converter.convert();
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values; e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
    public static BitmapDescriptor getBitmapFromVectorDrawable(Context context, int drawableId) {

        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // The bitmap takes the drawable's intrinsic size, which must be positive;
        // Bitmap.createBitmap rejects zero or negative dimensions, as reported by drawables with
        // no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
