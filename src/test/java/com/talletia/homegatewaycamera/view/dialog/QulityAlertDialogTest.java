/*
 * Checks that constructing QulityAlertDialog already reports the checked quality to its listener:
 * open returns the picks made during construction, with no click involved.
 */
package com.talletia.homegatewaycamera.view.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QulityAlertDialogTest {

    private List<Integer> open(int curItem) {
        final List<Integer> picks = new ArrayList<>();
        new QulityAlertDialog(RuntimeEnvironment.getApplication(), curItem,
                new String[]{"HD", "SD", "LD"}, new QulityAlertDialog.QulityListener() {
                    @Override
                    public void onSelect(int which) {
                        picks.add(which);
                    }
                });
        return picks;
    }

    @Test
    public void opening_checksTheCurrentQualityAndReportsIt() {
        assertEquals(Arrays.asList(1), open(1));
    }

    @Test
    public void anUnknownIndex_fallsToTheLastQuality() {
        // Index 7 is past the three labels, and the listener is expected to receive 2, the last
        // index.
        assertEquals(Arrays.asList(2), open(7));
    }
}
