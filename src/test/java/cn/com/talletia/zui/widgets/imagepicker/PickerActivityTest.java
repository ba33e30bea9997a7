/*
 * Drives the image picker's screens under Robolectric. PickerActivity is fed folders directly
 * through onData rather than through a media query, and the preview, camera and crop screens it
 * starts are run as well. A tap is simulated by binding a fresh view holder and clicking it. A
 * child screen is opened from the intent the picker started, and its result is handed back through
 * receiveResult. Selected paths are read from the result intent under select_path_result.
 */
package cn.com.talletia.zui.widgets.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.zui.R;
import cn.com.talletia.zui.widgets.imagepicker.data.MediaLoader;
import cn.com.talletia.zui.widgets.imagepicker.entity.Folder;
import cn.com.talletia.zui.widgets.imagepicker.entity.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.talletia.test.OpenScreens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class PickerActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Before
    public void grant() {
        // Storage and camera permissions are granted on the application before each test, so the
        // screens find them already held.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Opens a picker, gives it one folder named All holding one Media per path in the given order,
     * and lays out its grid at 1080x1920; grid position n is then the nth path.
     */
    private PickerActivity start(Intent intent, String... paths) {
        PickerActivity activity = screens.open(Robolectric.buildActivity(PickerActivity.class, intent));
        Folder folder = new Folder("All");
        for (String path : paths) {
            folder.addMedias(new Media(path, new File(path).getName(), 0, 1, 10, 0, "dcim"));
        }
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(folder);
        activity.onData(folders);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return activity;
    }

    /**
     * Creates and binds a new view holder for the position instead of looking for an on-screen
     * child, so any position can be tapped whatever rows the layout made. The click reaches the
     * listener set up by the adapter's bind.
     */
    private void tap(PickerActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void singleModeReturnsTheTappedPicture() {
        PickerActivity activity = start(new Intent().putExtra("single_mode", true), "/sdcard/dcim/a.jpg", "/sdcard/dcim/b.jpg");
        // Position 1 is b.jpg, the second path given.
        tap(activity, 1);

        ShadowActivity shadow = shadowOf(activity);
        // In single mode one tap finishes the picker with RESULT_OK, and the tapped path is the
        // first entry of the result list.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/sdcard/dcim/b.jpg", shadow.getResultIntent().getStringArrayListExtra("select_path_result").get(0));
    }

    @Test
    public void aFileThatMayNotBeUploadedGivesNoResult() {
        // A .exe file: the tap still finishes the picker, but no result intent is set.
        PickerActivity activity = start(new Intent().putExtra("single_mode", true), "/sdcard/dcim/setup.exe");
        tap(activity, 0);

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** After a restart the loader hands the new screen the cursor that the old one has read. */
    @Test
    public void aRestartedPickerListsTheMediaOfTheSameCursor() {
        // The columns use MediaStore names; media_type 1 and 3 are MediaStore's image and video
        // types, so the grid gets one picture and one video.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_display_name", "date_added", "media_type", "_size", "_id"});
        cursor.addRow(new Object[] {"/sdcard/dcim/a.jpg", "a.jpg", 2L, 1, 10L, 1});
        cursor.addRow(new Object[] {"/sdcard/dcim/b.mp4", "b.mp4", 1L, 3, 20L, 2});
        // Two screens read the same cursor in turn. The count of 2 on the second pass shows the
        // read does not depend on where the first pass left the cursor's position.
        for (int i = 0; i < 2; i++) {
            PickerActivity activity = screens.open(Robolectric.buildActivity(PickerActivity.class, new Intent()));
            // onLoadFinished is called directly with a bare Loader; no real loader runs.
            new MediaLoader(activity, activity).onLoadFinished(new Loader<>(activity), cursor);
            RecyclerView grid = activity.findViewById(R.id.recycler_view);
            assertEquals(2, grid.getAdapter().getItemCount());
        }
    }

    /** The folder button lists the folders with their counts; a folder tapped there fills the grid. */
    @Test
    public void aFolderPickedFromTheFolderListFillsTheGrid() {
        PickerActivity activity = screens.open(Robolectric.buildActivity(PickerActivity.class, new Intent()));
        Folder all = new Folder("All");
        Folder camera = new Folder("Camera");
        all.addMedias(new Media("/sdcard/dcim/a.jpg", "a.jpg", 0, 1, 10, 0, "dcim"));
        all.addMedias(new Media("/sdcard/camera/c.jpg", "c.jpg", 0, 1, 10, 0, "camera"));
        camera.addMedias(new Media("/sdcard/camera/c.jpg", "c.jpg", 0, 1, 10, 0, "camera"));
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(all);
        folders.add(camera);
        activity.onData(folders);
        activity.findViewById(R.id.category_btn).performClick();
        // Idles the main looper so the folder popup opened by the click is shown before its list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.getMFolderPopupWindow().getListView();
        // Row 1 is Camera, since folders were added All then Camera. Camera holds one Media,
        // giving "1 items".
        View row = list.getChildAt(1);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1 items", ((TextView) row.findViewById(R.id.size)).getText().toString());
        // Picking Camera renames the button to the folder's name and refills the grid with that
        // folder's single picture.
        list.performItemClick(row, 1, 0);
        assertEquals("Camera", ((Button) activity.findViewById(R.id.category_btn)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void multiModeStopsAtTheCountLimitAndUploadsTheSelection() {
        // With max_select_count 1, the second tap is refused, so the upload returns only a.jpg.
        PickerActivity activity = start(new Intent().putExtra("max_select_count", 1), "/sdcard/dcim/a.jpg", "/sdcard/dcim/b.png");
        tap(activity, 0);
        tap(activity, 1);
        activity.findViewById(R.id.upload).performClick();

        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("select_path_result");
        assertEquals(1, paths.size());
        assertEquals("/sdcard/dcim/a.jpg", paths.get(0));
    }

    /** Runs the screen that the picker started and hands its result back to the picker. */
    private <T extends Activity> T child(PickerActivity picker, Class<T> type) {
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return screens.open(Robolectric.buildActivity(type, started));
    }

    /**
     * Robolectric matches the child's request intent to the request code the picker started it
     * with, then delivers the child's result code and data as if the child had finished.
     */
    private static void answer(PickerActivity picker, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(picker).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aPictureUncheckedInThePreviewIsLeftOutOfTheUpload() {
        PickerActivity picker = start(new Intent(), "/sdcard/dcim/a.jpg", "/sdcard/dcim/b.png");
        tap(picker, 0);
        tap(picker, 1);
        picker.findViewById(R.id.preview).performClick();
        PreviewActivity preview = child(picker, PreviewActivity.class);
        // The preview opens on the first selected picture, a.jpg; the check toggle deselects it,
        // and done returns the remaining selection.
        preview.findViewById(R.id.check_layout).performClick();
        preview.findViewById(R.id.done).performClick();
        answer(picker, preview);

        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_path_result");
        assertEquals(1, paths.size());
        assertEquals("/sdcard/dcim/b.png", paths.get(0));
    }

    @Test
    public void aPhotoTakenFromTheCameraCellIsSavedAndReturned() {
        // show_camera puts a camera cell at position 0, so tapping 0 opens TakePhotoActivity
        // rather than selecting a.jpg.
        PickerActivity picker = start(new Intent().putExtra("show_camera", true).putExtra("single_mode", true), "/sdcard/dcim/a.jpg");
        tap(picker, 0);
        TakePhotoActivity camera = child(picker, TakePhotoActivity.class);
        // TakePhotoActivity asks the system camera through ACTION_IMAGE_CAPTURE. The test answers
        // with a 40x30 bitmap under "data", the key that action returns its thumbnail in.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        answer(picker, camera);

        String path = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_path_result").get(0);
        // A nonzero file length shows the captured bitmap was written to disk at the returned
        // path.
        assertTrue(path, new File(path).length() > 0);
    }

    @Test
    public void cropSavesTheFramedPartOfThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 400x300 PNG in the app's cache directory serves as the crop source.
        File picture = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 200x200 focus frame is set on the shared PickerConfig instance before the crop
        // screen is opened.
        PickerConfig.INSTANCE.setFocusWidth(200);
        PickerConfig.INSTANCE.setFocusHeight(200);
        ImageCropActivity activity = screens.open(Robolectric.buildActivity(ImageCropActivity.class,
                new Intent().putExtra("ImagePath", picture.getAbsolutePath())));
        // The crop view's parent is measured and laid out at 1080x1920, so the crop view has a
        // size before it saves.
        View crop = activity.findViewById(R.id.mCropImageView);
        ((View) crop.getParent()).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ((View) crop.getParent()).layout(0, 0, 1080, 1920);
        activity.findViewById(R.id.tv_right).performClick();

        // Waits at most 100 rounds of 50 ms for the screen to finish, idling the main looper each
        // round so work posted there by the save can run.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File saved = new File(result.getStringExtra(PickerConfig.EXTRA_CROP_PATH_RESULT));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void cropRefusesAPathOutsideItsChecks() {
        // The path contains a ".." segment; the screen finishes as soon as it opens and sets no
        // result intent.
        ImageCropActivity activity = screens.open(Robolectric.buildActivity(ImageCropActivity.class,
                new Intent().putExtra("ImagePath", "/sdcard/../etc/passwd.jpg")));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
