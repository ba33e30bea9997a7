/*
 * Robolectric test of the check provider that other apps query by authority. The answer helper
 * builds the content URI from the package name followed by the provider's authority suffix,
 * queries it through the app's own resolver and parses the JSON in the first row's module column.
 * The test confirms the provider is exported, then queries before and after READ_PHONE_STATE is
 * granted on the shadow application, so the failed answer must be read first.
 */
package cn.com.talletia.app.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check that other apps ask of the app by its provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class CheckContentProviderTest {

    private static JSONObject answer(Application app) throws Exception {
        Uri uri = Uri.parse("content://" + app.getPackageName() + CheckContentProvider.AUTHORITY_NAME);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // An empty cursor fails the test here rather than later; the try closes the cursor
            // whether the assert or the JSON parse throws.
            assertTrue(cursor.moveToFirst());
            return new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(CheckContentProvider.RN_MODULE_KEY)));
        }
    }

    /** Exported at its authority, it answers failed until the app may read the phone's state, then success. */
    @Test
    public void answersByItsAuthorityWhetherThePhoneStateMayBeRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Flag 0 asks for no extra details; only the provider's exported flag is checked.
        assertTrue(app.getPackageManager().resolveContentProvider(app.getPackageName() + CheckContentProvider.AUTHORITY_NAME, 0).exported);

        JSONObject refused = answer(app);
        assertEquals(CheckContentProvider.FAILED_CODE, refused.getJSONObject("code").getString("code"));
        assertEquals(false, refused.getJSONObject("bo").getBoolean("enable"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject granted = answer(app);
        assertEquals(CheckContentProvider.SUCCESS_CODE, granted.getJSONObject("code").getString("code"));
        assertEquals(true, granted.getJSONObject("bo").getBoolean("enable"));
    }
}
