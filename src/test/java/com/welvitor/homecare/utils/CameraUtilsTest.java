/*
 * Tests the helpers that read a camera's mode keys, model, zone and push pictures. Cameras come
 * from one JSON template through Gson, varying only the comma-separated modekeyconfig string and
 * the state's newmodebtndef. The shade and sleep checks follow the selected mode when
 * newmodebtndef is set, and the keys alone when it is 0. Zone offsets live in the static
 * Utils.timezoneOffset map, which tearDown empties so one test's entry can't reach another. A push
 * Bundle is also turned into the image viewer's source list.
 */
package com.welvitor.homecare.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.PhoneImageListData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.utils.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraUtilsTest {

    /**
     * Builds a camera whose state and capability share one oid and type; a null modekeys writes
     * JSON null instead of a quoted string, so null and "" are separate cases.
     */
    private static Camera camera(String modekeys, int newmodebtndef) {
        String json = "{\"oid\":\"ZTEK549A001\",\"type\":\"K549\",\"cameraState\":{\"oid\":\"ZTEK549A001\",\"newmodebtndef\":"
                + newmodebtndef + "},\"capAbility\":{\"type\":\"K549\",\"features\":{\"modekeyconfig\":"
                + (modekeys == null ? "null" : "\"" + modekeys + "\"") + "}}}";
        return new Gson().fromJson(json, Camera.class);
    }

    @After
    public void tearDown() {
        // The map is static and outlives each test; without clearing it, "cam" would stay at +8
        // hours in the tests that follow.
        Utils.timezoneOffset.clear();
    }

    /** The hosts' privacy switch: a camera host covers or sleeps by its camera's mode keys. */
    @Test
    public void cameraHostShadesBySelectedModeOrByItsKeys() {
        CameraHost host = new CameraHost();
        // With keys 1,2,3,4 the selected mode decides: newmodebtndef 4 makes the host support
        // shade and 3 does not, while 3 counts as sleep mode.
        host.setResideUserData(camera("1,2,3,4", 4));
        assertTrue(host.isSupportShade());
        host.setResideUserData(camera("1,2,3,4", 3));
        assertFalse(host.isSupportShade());
        assertTrue(CameraUtils.isSleepMode(camera("1,2,3,4", 3)));
        // no mode button: the shade key alone decides, and a camera with no keys sleeps
        assertTrue(CameraUtils.isShadeMode(camera("4", 0)));
        assertFalse(CameraUtils.isShadeMode(camera(null, 0)));
        assertTrue(CameraUtils.isSleepMode(camera(null, 0)));
        // Keys 2,3 lead from sleep to shade and keys 3,4 do not, so which keys are present
        // decides, not only how many.
        assertTrue(CameraUtils.isSleepToShade(camera("2,3", 0)));
        assertFalse(CameraUtils.isSleepToShade(camera("3,4", 0)));
        // An empty key string reads as no mode key at all and gives null.
        assertNull(CameraUtils.getCameraModekey(camera("", 0)));
    }

    @Test
    public void platformOfModelAndSerial() {
        // The platform follows the model string, including the lower-case "hs562"; an unknown
        // model and null both give 0 rather than throwing.
        assertEquals(8, CameraUtils.getCameraPlatform("ZXSLC SC40"));
        assertEquals(7, CameraUtils.getCameraPlatform("K549"));
        assertEquals(6, CameraUtils.getCameraPlatform("hs562"));
        assertEquals(0, CameraUtils.getCameraPlatform("ZXSLC SC50"));
        assertEquals(0, CameraUtils.getCameraPlatform(null));
        // The serial check ignores case here: the lower-case serial matches, while a hex-like
        // string does not.
        assertTrue(CameraUtils.isCamera("ztek549a001"));
        assertFalse(CameraUtils.isCamera("0A1B2C3D"));
    }

    /** Dates of a camera's events are written in the zone (offset in seconds) its host info left for it. */
    @Test
    public void datesInTheCamerasZone() {
        // The offset is stored as a string of seconds; 8 * 3600 = 28800, so epoch 0 is written as
        // 1970-01-01 08:00.
        Utils.timezoneOffset.put("cam", String.valueOf(8 * 3600));
        assertEquals("1970-01-01 08:00", CameraUtils.getAssignTimezoneDate("cam", 0L, "yyyy-MM-dd HH:mm"));
        SimpleDateFormat phone = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // An oid with no entry falls back to the phone's default zone, compared against a
        // SimpleDateFormat in the default locale.
        assertEquals(phone.format(new Date(0L)), CameraUtils.getAssignTimezoneDate("other", 0L, "yyyy-MM-dd HH:mm"));
    }

    /** A push message's alarm picture opens in the viewer as an encrypted image when it carries a key. */
    @Test
    public void pushPictureBecomesTheViewersSource() {
        Bundle bundle = new Bundle();
        bundle.putString("oid", "cam");
        bundle.putString("emid", "e1");
        bundle.putString("imageUrl", "https://127.0.0.1/a.jpg");
        bundle.putString("thumbUrl", "https://127.0.0.1/t.jpg");
        // With an encrypt method and a key for the thumbnail, the single source gets restype 7 and
        // carries the key.
        bundle.putInt("thumb_encryptmethod", 1);
        bundle.putString("thumb_mediakey", "k");
        List<PhoneImageListData> sources = CameraUtils.jumpIntentForPic(bundle);
        assertEquals(1, sources.size());
        assertEquals(7, sources.get(0).getRestype());
        assertEquals("k", sources.get(0).getEmcImageEncrypt().getImage_mediakey());
        // Without the key, the same bundle yields restype 5 instead.
        bundle.remove("thumb_mediakey");
        assertEquals(5, CameraUtils.jumpIntentForPic(bundle).get(0).getRestype());
    }
}
