package app.net.info;

import android.annotation.SuppressLint;

import java.util.Locale;

public class SpeedFormat {
    public static double secondsToMillis(double seconds) {
        return seconds * 1000.0d;
    }

    @SuppressLint({"DefaultLocale"})
    public static float calcSpeedMbps(long bytes, long millis) {
        // 1,250,000 bytes in 1000 ms gives 10.0. Zero millis gives Infinity or NaN, and both parse
        // back.
        float mbps = (bytes * 8L) / 1000f / 1000f / (millis/1000f);
        
        // 固定使用点作为小数分隔符，保证能解析回 float
        return Float.valueOf(String.format(Locale.US, "%.4f", mbps));
    }

    /**
     * Uses the default locale, so the separator may be a comma; the result is for display, not for
     * parsing back.
     */
    @SuppressLint({"DefaultLocale"})
    public static String formatTwoDecimals(float f) {
        return String.format("%.2f", Float.valueOf(f));
    }
}
