/*
 * Checks the chat history content provider through the application's content resolver, which
 * routes these URIs to the provider declared for them. Each test inserts rows, then queries or
 * deletes through URIs. The online and labour histories are separate tables. A URI ending in a row
 * id narrows a query or delete to that row.
 */
package com.talletia.slcustomerservicer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Returns the new row's URI, which is the online table URI with the row id appended. All rows
     * share one create time.
     */
    private Uri insertOnline(String identity, String text) {
        ContentValues values = new ContentValues();
        values.put(ProviderConstant.TableInfo.COLUMN_IDENTITY, identity);
        values.put(ProviderConstant.TableInfo.COLUMN_TEXT, text);
        values.put(ProviderConstant.TableInfo.COLUMN_CREATE_TIME, "2024-01-01 10:00");
        return resolver.insert(ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY, values);
    }

    @Test
    public void chatHistoryIsStoredAndReadNewestFirstThroughTheManifestProvider() {
        Uri first = insertOnline("user", "hello");
        Uri second = insertOnline("servicer", "how can I help");
        assertEquals(ContentUris.withAppendedId(ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY, ContentUris.parseId(first)), first);
        // Ids grow with each insert.
        assertTrue(ContentUris.parseId(second) > ContentUris.parseId(first));

        try (Cursor c = resolver.query(ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY, null, null, null, null)) {
            assertEquals(2, c.getCount());
            // The first row is the second insert, because the default order puts the newest first.
            c.moveToFirst();
            assertEquals("how can I help", c.getString(c.getColumnIndexOrThrow(ProviderConstant.TableInfo.COLUMN_TEXT)));
        }
        // A row URI limits the query to that single row.
        try (Cursor c = resolver.query(second, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void deleteOnlyTouchesTheNamedTable() {
        insertOnline("user", "hello");
        ContentValues labour = new ContentValues();
        labour.put(ProviderConstant.TableInfo.COLUMN_TEXT, "agent");
        // A labour row with only its text column set is accepted.
        resolver.insert(ProviderConstant.TableInfo.CONTENT_URI_LABOUR_HISTORY, labour);

        // Deleting through the online table URI removes its one row and leaves the labour row, so
        // the labour count stays at 1.
        assertEquals(1, resolver.delete(ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY, null, null));
        try (Cursor c = resolver.query(ProviderConstant.TableInfo.CONTENT_URI_LABOUR_HISTORY, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void deletingOneRowByItsUriKeepsTheOthers() {
        Uri first = insertOnline("user", "hello");
        insertOnline("servicer", "how can I help");

        // Deleting through a single-row URI removes only that row, and the other online row
        // remains.
        assertEquals(1, resolver.delete(first, null, null));
        try (Cursor c = resolver.query(ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("how can I help", c.getString(c.getColumnIndexOrThrow(ProviderConstant.TableInfo.COLUMN_TEXT)));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void typeOfASingleRowUriIsRefused() {
        // getType must throw IllegalArgumentException for a URI that ends in a row id.
        resolver.getType(ContentUris.withAppendedId(ProviderConstant.TableInfo.CONTENT_URI_ONLINE_HISTORY, 1));
    }
}
