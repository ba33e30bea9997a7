/*
 * Turns fence region data from a React Native Dynamic into an array of flat coordinate arrays, one
 * per region, each laid out as x0, y0, x1, y1 and so on. extractFencePointGroups picks a route by
 * the value's type: a native array goes through extractFromReadableArray and
 * extractPointValuesFromRegionMap, and JSON text goes through extractFromJson and
 * extractPointValuesFromRegionJson. A region's points may be objects with x and y, numeric pairs,
 * or a nested JSON string. Regions with fewer than three points are dropped. hasFenceData checks
 * only whether data is present and parses no points.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse fence region point data passed in as a React Native Dynamic.
 */
public final class FenceRegionParseUtil {
    private static final String TAG = "FenceRegionParseUtil";

    /**
     * Private constructor, because the class holds only static helpers and is never instantiated.
     */
    private FenceRegionParseUtil() {
    }

    /**
     * Supported shapes:
     * - an Array of region objects;
     * - a String holding JSONArray text.
     */
    public static float[][] extractFencePointGroups(@Nullable Dynamic dynamic) {
        // A null Dynamic or a JavaScript null yields an empty outer array rather than null, so
        // callers can loop over the result without a check.
        if (dynamic == null || dynamic.isNull()) {
            return new float[0][];
        }

        ReadableType type = dynamic.getType();
        if (type == ReadableType.Array) {
            return extractFromReadableArray(dynamic.asArray());
        }

        if (type == ReadableType.String) {
            return extractFromJson(dynamic.asString());
        }

        // Numbers, booleans and single Maps give no regions here, although hasFenceData reports
        // true for a Map.
        return new float[0][];
    }

    private static float[][] extractFromJson(@Nullable String fenceJson) {
        // Blank text or a literal "[]" after trimming returns before any JSON parsing; for example
        // "  [] " gives an empty result.
        if (fenceJson == null || fenceJson.trim().isEmpty() || "[]".equals(fenceJson.trim())) {
            return new float[0][];
        }

        try {
            // The JSONArray constructor throws on text that is not an array, and the catch below
            // then returns an empty result, so no region survives a parse error.
            JSONArray fenceArray = new JSONArray(fenceJson);
            if (fenceArray.length() == 0) {
                return new float[0][];
            }

            List<float[]> points = new ArrayList<>();
            for (int i = 0; i < fenceArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and the region
                // parser turns null into an empty array, so those entries are skipped.
                float[] values = extractPointValuesFromRegionJson(fenceArray.optJSONObject(i));
                // Keeps a region only if it has at least three points (six floats) and whole x/y
                // pairs; a two-point region gives four floats and is dropped.
                if (values.length >= 6 && values.length % 2 == 0) {
                    points.add(values);
                }
            }

            // The result is sized to the accepted regions, not the input entries; three entries
            // with one invalid give an array of length two.
            float[][] result = new float[points.size()][];
            for (int i = 0; i < points.size(); i++) {
                result[i] = points.get(i);
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "extractFromJson: parse fence region failed", e);
            return new float[0][];
        }
    }

    private static float[][] extractFromReadableArray(@Nullable ReadableArray fenceArray) {
        if (fenceArray == null || fenceArray.size() == 0) {
            return new float[0][];
        }

        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < fenceArray.size(); i++) {
            // There is no try/catch on this route, so any exception raised while reading an item
            // reaches the caller.
            float[] values = extractPointValuesFromRegionMap(fenceArray.getMap(i));
            if (values.length >= 6 && values.length % 2 == 0) {
                points.add(values);
            }
        }

        float[][] result = new float[points.size()][];
        for (int i = 0; i < points.size(); i++) {
            result[i] = points.get(i);
        }
        return result;
    }

    /**
     * Reads text such as [[x,y],...] and handles only array pairs, so {x,y} objects in the string
     * are ignored. If the text is malformed, the constructor throws before anything is added, so
     * the list comes back empty.
     */
    private static List<Float> extractPointValuesFromJsonArrayText(@Nullable String pointArrayJson) {
        List<Float> values = new ArrayList<>();
        if (pointArrayJson == null || pointArrayJson.trim().isEmpty()) {
            return values;
        }

        try {
            JSONArray pointArray = new JSONArray(pointArrayJson);
            for (int i = 0; i < pointArray.length(); i++) {
                JSONArray pair = pointArray.optJSONArray(i);
                // Pairs shorter than two are skipped and extra elements are ignored, so [1,2,3]
                // gives 1 and 2; a missing or non-numeric coordinate becomes 0.
                if (pair != null && pair.length() >= 2) {
                    values.add((float) pair.optDouble(0, 0));
                    values.add((float) pair.optDouble(1, 0));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "extractPointValuesFromJsonArrayText: parse pointArray string failed", e);
        }
        return values;
    }

    private static float[] extractPointValuesFromRegionJson(@Nullable JSONObject regionJson) {
        if (regionJson == null) {
            return new float[0];
        }

        // pointArray may be a real JSON array or a string that holds one; optJSONArray returns
        // null for the string case, which triggers the fallback.
        JSONArray pointArray = regionJson.optJSONArray("pointArray");
        if (pointArray == null) {
            // A missing key yields null here, so the region is skipped without logging.
            String pointArrayStr = regionJson.optString("pointArray", null);
            if (pointArrayStr != null && !pointArrayStr.trim().isEmpty()) {
                try {
                    pointArray = new JSONArray(pointArrayStr);
                } catch (Exception e) {
                    Log.e(TAG, "extractPointValuesFromRegionJson: parse pointArray failed", e);
                    return new float[0];
                }
            } else {
                return new float[0];
            }
        }

        // The three-entry minimum counts raw entries; entries skipped in the loop can still leave
        // too few values, and toPrimitiveFloatArray rejects that case.
        if (pointArray.length() < 3) {
            return new float[0];
        }

        List<Float> values = new ArrayList<>();
        for (int i = 0; i < pointArray.length(); i++) {
            // In object points, a missing x or y defaults to 0, whereas the ReadableMap route
            // drops such points.
            JSONObject point = pointArray.optJSONObject(i);
            if (point != null) {
                values.add((float) point.optDouble("x", 0));
                values.add((float) point.optDouble("y", 0));
                // The continue stops an object entry from also being read as a numeric pair.
                continue;
            }

            JSONArray numericPair = pointArray.optJSONArray(i);
            if (numericPair != null && numericPair.length() >= 2) {
                values.add((float) numericPair.optDouble(0, 0));
                values.add((float) numericPair.optDouble(1, 0));
            }
        }

        // For example, three object points give six floats, which pass the size check.
        return toPrimitiveFloatArray(values);
    }

    private static float[] extractPointValuesFromRegionMap(@Nullable ReadableMap regionMap) {
        if (regionMap == null || !regionMap.hasKey("pointArray")) {
            return new float[0];
        }

        List<Float> values = new ArrayList<>();
        // The type of pointArray chooses the parser; any other type leaves values empty, and the
        // region is rejected.
        ReadableType pointArrayType = regionMap.getType("pointArray");
        if (pointArrayType == ReadableType.Array) {
            ReadableArray pointArray = regionMap.getArray("pointArray");
            if (pointArray != null) {
                for (int i = 0; i < pointArray.size(); i++) {
                    ReadableType itemType = pointArray.getType(i);
                    if (itemType == ReadableType.Map) {
                        ReadableMap point = pointArray.getMap(i);
                        // A point that lacks x or y is dropped entirely rather than defaulted to
                        // 0.
                        if (point != null && point.hasKey("x") && point.hasKey("y")) {
                            values.add((float) point.getDouble("x"));
                            values.add((float) point.getDouble("y"));
                        }
                        continue;
                    }

                    if (itemType == ReadableType.Array) {
                        ReadableArray pair = pointArray.getArray(i);
                        if (pair != null && pair.size() >= 2) {
                            values.add((float) pair.getDouble(0));
                            values.add((float) pair.getDouble(1));
                        }
                    }
                }
            }
        } else if (pointArrayType == ReadableType.String) {
            // The string form accepts only numeric pairs here, unlike the JSON route, which also
            // accepts {x,y} objects.
            values = extractPointValuesFromJsonArrayText(regionMap.getString("pointArray"));
        }

        return toPrimitiveFloatArray(values);
    }

    /**
     * Reports presence, not validity: a non-empty array counts even if none of its regions would
     * pass extraction.
     */
    public static boolean hasFenceData(@Nullable Dynamic dynamic) {
        if (dynamic == null || dynamic.isNull()) {
            return false;
        }

        ReadableType type = dynamic.getType();
        if (type == ReadableType.Array) {
            ReadableArray array = dynamic.asArray();
            return array != null && array.size() > 0;
        }

        if (type == ReadableType.String) {
            String value = dynamic.asString();
            if (value == null) {
                return false;
            }
            String trimmed = value.trim();
            // For example, " [] " gives false and "[{}]" gives true.
            return !trimmed.isEmpty() && !"[]".equals(trimmed);
        }

        return type == ReadableType.Map;
    }

    private static float[] toPrimitiveFloatArray(List<Float> values) {
        // Six values is the three-point minimum, and every caller shown adds values in pairs, so
        // the even check acts as a guard; seven values would give an empty array.
        if (values == null || values.size() < 6 || values.size() % 2 != 0) {
            return new float[0];
        }

        float[] result = new float[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
