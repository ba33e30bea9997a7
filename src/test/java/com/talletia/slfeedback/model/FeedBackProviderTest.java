/*
 * Drives a content provider through the Robolectric application's ContentResolver at the comment
 * path of one authority. One test inserts a row, reads it back by its topic_id, deletes it by the
 * row's own URI and then counts no comment rows. The other test expects an insert to an unhandled
 * path to throw SQLException.
 */
package com.talletia.slfeedback.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedBackProviderTest {
    private static final String AUTHORITY = "com.talletia.smarthome.slfeedback";
    private static final Uri COMMENTS = Uri.parse("content://" + AUTHORITY + "/comment");

    /**
     * Queries the comment URI with no projection or selection, so every row counts. The cursor is
     * closed by try-with-resources.
     */
    private int count(ContentResolver resolver) {
        try (Cursor c = resolver.query(COMMENTS, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aCommentIsStoredReadBackAndDeletedByItsUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("topic_id", 7);
        values.put("content", "the camera went offline");

        Uri row = resolver.insert(COMMENTS, values);
        // parseId reads the URI's last path segment as the row id, so the provider has to answer
        // the insert with an id above zero.
        assertTrue(ContentUris.parseId(row) > 0);
        try (Cursor c = resolver.query(COMMENTS, new String[]{"content"}, "topic_id = ?", new String[]{"7"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("the camera went offline", c.getString(0));
        }

        // Deleting by the row URI must remove exactly that one row, after which count reads zero.
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(0, count(resolver));
    }

    @Test
    public void anUnknownPath_isRefused() {
        ContentValues values = new ContentValues();
        values.put("content", "x");
        try {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://" + AUTHORITY + "/topics"), values);
            // Reached only when insert returns without throwing, which fails the test.
            fail();
        } catch (SQLException expected) {
        }
    }
}
