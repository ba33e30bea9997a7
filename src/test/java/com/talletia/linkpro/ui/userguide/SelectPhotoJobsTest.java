/*
 * Checks that the photo picker keeps a ticked photo in the shared check list after the grid
 * recycles its cells. The test fills a temporary folder with 90 empty jpg files and points a media
 * content provider at them. It grants the storage read permission, clears the shared check list
 * and opens the picker fragment in a sub-activity. It then ticks the first cell, scrolls the grid
 * twenty times and reads the list back.
 */
package com.talletia.linkpro.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.utils.AlbumUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The photo grid: a photo ticked stays chosen while the grid scrolls on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SelectPhotoJobsTest {
    /**
     * Static because Robolectric builds the provider itself, so the provider can only reach the
     * folder this way. The test sets it before the provider is registered or queried.
     */
    private static File sFolder;

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** The phone's media store: 90 photos in the folder. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The six row values line up with the projection by position, so the rows fit only a
            // six-column projection in that order. Ids run from 1 to 90, so photo0.jpg gets id 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 90; i++) {
                cursor.addRow(new Object[] {i + 1, new File(sFolder, "photo" + i + ".jpg").getPath(), "image/jpeg", 1, "photo" + i + ".jpg", 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aTickedPhotoStaysChosenWhenTheGridScrollsOn() throws Exception {
        // Must be set before the provider below can be queried, or the rows would carry no folder.
        sFolder = folder.getRoot();
        for (int i = 0; i < 90; i++) {
            folder.newFile("photo" + i + ".jpg");
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the provider under the media authority, where media store queries land.
        Robolectric.setupContentProvider(Photos.class, "media");
        // The check list is a singleton that outlives a single test, so it is emptied first. That
        // way the size assertion counts only this test's tick.
        AlbumUtils.getInstance().checkList.clear();
        SubActivity screen = Robolectric.buildActivity(SubActivity.class,
                SubActivity.getLaunchIntent(app, SelectPhotoFragment.class, "Photos")).setup().get();
        RecyclerView grid = screen.findViewById(R.id.photo_recycler_view);
        RouterStandIn.until(() -> grid.getChildCount() > 0);
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.photo_check_box)).performClick();
        for (int i = 0; i < 20; i++) {
            // Each step scrolls a tenth of the grid height, so twenty steps move twice the grid's
            // height. That pushes the first row off and rebinds its cell to later photos.
            grid.scrollBy(0, grid.getHeight() / 10); // its cells come back with other photos
        }
        // Exactly one entry: rebinding a cell to another photo must neither add nor drop a choice.
        assertEquals(1, AlbumUtils.getInstance().checkList.size());
        assertEquals("photo0.jpg", new File(AlbumUtils.getInstance().checkList.get(0).getPath()).getName());
    }
}
