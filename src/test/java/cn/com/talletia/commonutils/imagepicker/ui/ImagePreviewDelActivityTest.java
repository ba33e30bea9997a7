/*
 * Robolectric tests, run with BaseApp, of the preview screen that lets the user delete picked
 * images. Each test opens the screen through the OpenScreens rule with an intent carrying the
 * image list and, where given, the position to show. confirmDelete presses the delete button,
 * confirms the latest dialog and idles the main looper. The tests then check the shown count, the
 * back result code and the remaining list in the result intent, and that deleting the last image
 * finishes the screen with an empty list.
 */
package cn.com.talletia.commonutils.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.base.R;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.commonutils.imagepicker.ImagePicker;
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ImagePreviewDelActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private static ArrayList<ImageItem> images(String... paths) {
        ArrayList<ImageItem> list = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.setPath(path);
            list.add(item);
        }
        return list;
    }

    private static void confirmDelete(ImagePreviewDelActivity activity) {
        activity.findViewById(R.id.btn_del).performClick();
        // The confirmation is taken as the most recently shown dialog, so it must be an
        // AlertDialog with a positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs main-thread work queued by the confirmation before the caller reads the
        // count or the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletingThePictureOnScreenAndGoingBackReturnsTheRest() {
        Intent intent = new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images("/a.jpg", "/b.jpg", "/c.jpg"))
                .putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 1);
        ImagePreviewDelActivity activity = screens.open(Robolectric.buildActivity(ImagePreviewDelActivity.class, intent));
        TextView count = activity.findViewById(R.id.tv_des);
        // Position 1 of three images is shown as "2" of "3".
        assertEquals(activity.getString(R.string.preview_image_count, "2", "3"), count.getText().toString());

        confirmDelete(activity);
        // Removing the middle image leaves two, and the shown position stays "2".
        assertEquals(activity.getString(R.string.preview_image_count, "2", "2"), count.getText().toString());

        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(ImagePicker.RESULT_CODE_BACK, shadowOf(activity).getResultCode());
        // The remaining list comes back in the result intent under the same key as the input list,
        // in its original order without /b.jpg.
        List<ImageItem> rest = (List<ImageItem>) shadowOf(activity).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        assertEquals(2, rest.size());
        assertEquals("/a.jpg", rest.get(0).getPath());
        assertEquals("/c.jpg", rest.get(1).getPath());
    }

    @Test
    public void deletingTheLastPictureClosesTheScreenWithAnEmptyList() {
        // No position extra is passed here, and the single image is what gets deleted.
        Intent intent = new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images("/only.jpg"));
        ImagePreviewDelActivity activity = screens.open(Robolectric.buildActivity(ImagePreviewDelActivity.class, intent));
        confirmDelete(activity);
        assertTrue(activity.isFinishing());
        assertEquals(0, ((List<?>) shadowOf(activity).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)).size());
    }
}
