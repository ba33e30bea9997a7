/*
 * Calls the static createQRCodeBitmap with a Wi-Fi payload, a 120 by 120 size, and black and white
 * as its two colours. It checks the bitmap's size and that the bitmap uses both of those colours
 * and no other. It also checks that empty content or a negative width gives null.
 */
package com.talletia.homerouter.ui.view;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeAlertDialogTest {

    @Test
    public void drawsTheWifiCodeInTheTwoColoursAndRefusesEmptyContent() throws Exception {
        Bitmap code = QRCodeAlertDialog.createQRCodeBitmap("WIFI:T:WPA;S:home;P:secret12;;", 120, 120,
                "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        assertEquals(120, code.getWidth());
        assertEquals(120, code.getHeight());
        boolean black = false, white = false;
        // Sampling every third pixel each way, 40 by 40 = 1600 pixels, finds both colours while
        // checking no third colour appears among them.
        for (int y = 0; y < 120; y += 3) {
            for (int x = 0; x < 120; x += 3) {
                int p = code.getPixel(x, y);
                black |= p == Color.BLACK;
                white |= p == Color.WHITE;
                assertTrue(p == Color.BLACK || p == Color.WHITE);
            }
        }
        assertTrue(black && white);

        assertNull(QRCodeAlertDialog.createQRCodeBitmap("", 120, 120, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
        assertNull(QRCodeAlertDialog.createQRCodeBitmap("x", -1, 120, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
    }
}
