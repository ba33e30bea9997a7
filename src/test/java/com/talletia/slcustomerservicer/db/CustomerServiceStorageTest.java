/*
 * Checks two stores used by customer service. A friend written through the database helper is read
 * back with plain SQL from the friends table. A login time written through the preferences helper
 * reads back as a long under login_time.
 */
package com.talletia.slcustomerservicer.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.talletia.slcustomerservicer.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What customer service keeps on the phone: its database and its preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerServiceStorageTest {

    @Test
    public void aFriendInsertedIsStoredInTheDatabase() {
        DBOpenHelper helper = new DBOpenHelper(RuntimeEnvironment.getApplication());
        helper.insert("f1", "Anna");
        // Reading with raw SQL rather than through the helper checks the table and column names
        // the helper writes to.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select fid, name from friends", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("f1", cursor.getString(0));
            assertEquals("Anna", cursor.getString(1));
        }
        // Closes the helper's database once the cursor is done with it.
        helper.close();
    }

    @Test
    public void aTimeSavedAsLongReadsBackWithADefaultGiven() {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setLoginTime(1700000000000L);
        // The default 0 applies only when the key is missing, so getting the exact value back
        // shows setLoginTime stored it under login_time as a long.
        assertEquals(1700000000000L, preferences.readLong("login_time", 0));
    }
}
