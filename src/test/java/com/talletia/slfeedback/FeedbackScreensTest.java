/*
 * Drives the feedback screens end to end under Robolectric against a CloudHost. The form is opened
 * through ARouter by its route path, then filled in and submitted. The test checks both the screen
 * that starts next and what the cloud holds, read back with plain OkHttp posts. The network
 * answers arrive off the main looper, so the helpers repeat a loop (idle the main looper, sleep
 * 100 ms, check again) up to a fixed count. sendFeedbackAndOpenHistory is the shared first step
 * for the history, details, reply and picker tests, and the Gallery content provider supplies the
 * single picture that the form's picker reads.
 */
package com.talletia.slfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.RouteTables;
import com.talletia.slfeedback.details.common.FeedbackConfig;
import com.talletia.slfeedback.details.CommentDetailsActivity;
import com.talletia.slfeedback.history.FeedBackRecordActivity;
import com.talletia.slfeedback.history.FeedBackRecordPickerActivity;
import com.talletia.stubs.hosts.CloudHost;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import com.talletia.test.OpenScreens;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback form, opened by its route as the help screen opens it, sends its text to the
 * feedback service (the cloud stand-in), and the history screen then lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class FeedbackScreensTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * A new cloud for each test method, holding only the account that setUp adds.
     */
    private final CloudHost cloud = new CloudHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        cloud.addAccount("13600000001", "secret");
        cloud.start(0);
        // The URL is committed before FeedbackConfig and Feedback_REST re-read their setup, so the
        // screens talk to this test's cloud.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_feedback_url", "http://" + cloud.getAddress() + CloudHost.FEEDBACK_PATH).commit();
        FeedbackConfig.self().init();
        Feedback_REST.self().updateApiInstance();
        // ARouter's init compares the package's versionName, which the manifest does not set.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Routes are registered before ARouter.init, in the order setUp keeps, so that the form's
        // route path can be resolved.
        RouteTables.register();
        ARouter.init(app);
    }

    @After
    public void tearDown() {
        // Stopped after every test, although only the picture test starts it.
        com.talletia.test.WorkOnline.stop();
        cloud.stop();
    }

    /**
     * Posts an empty JSON object and returns the raw answer; the token is null only for the login
     * call.
     */
    private String post(String path, String token) throws Exception {
        Request.Builder request = new Request.Builder().url("http://" + cloud.getAddress() + path)
                .post(RequestBody.create("{}".getBytes()));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return r.body().string();
        }
    }

    /** Runs the main looper until the screen starts another one (the network runs meanwhile). */
    private static Intent awaitStarted(Activity from) throws InterruptedException {
        // Gives up after 150 rounds of 100 ms, about 15 seconds, and returns null, which the
        // callers assert against.
        for (int i = 0; i < 150; i++) {
            // Runs the main-thread work queued so far, such as results posted back from network
            // calls, before the test checks for a started screen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Sends a feedback from its form, as the help screen opens it, and opens the history it goes on to. */
    private FeedBackRecordActivity sendFeedbackAndOpenHistory(String token) throws Exception {
        AppMainBackend.getInstance().setToken(token);

        // greenChannel makes ARouter skip its interceptors, and navigating from the application
        // context records the start on the application's shadow, which is why the next line reads
        // shadowOf(app).
        ARouter.getInstance().build("/SLFeedback/FeedbackActivity").withString("title", "router").greenChannel().navigation(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        // The intent that ARouter built, with its "title" extra, is handed to Robolectric so the
        // form is created from it.
        FeedbackActivity form = screens.open(Robolectric.buildActivity(FeedbackActivity.class, opened));

        ((EditText) form.findViewById(R.id.edit)).setText("The router drops Wi-Fi at night");
        ((EditText) form.findViewById(R.id.phone)).setText("13800138000");
        form.findViewById(R.id.submit).performClick();

        Intent history = awaitStarted(form);
        assertNotNull("the form opens the history once the service has the feedback", history);
        assertEquals(FeedBackRecordActivity.class.getName(), history.getComponent().getClassName());
        // The cloud is queried directly with the same token, so the check does not rely on the
        // app's own reading of the record.
        JSONObject held = new JSONObject(post(CloudHost.FEEDBACK_PATH + "query", token)).getJSONObject("data");
        assertEquals(1, held.getInt("count"));
        JSONObject record = held.getJSONArray("details").getJSONObject(0);
        assertEquals("The router drops Wi-Fi at night", record.getString("text"));
        // The history screen is opened for the new record: its topicId extra matches the id the
        // cloud assigned.
        assertEquals(record.getString("id"), history.getStringExtra("topicId"));

        FeedBackRecordActivity list = screens.open(Robolectric.buildActivity(FeedBackRecordActivity.class, history));
        RecyclerView records = list.findViewById(R.id.recycle_view);
        // The list fills in after its own request, so the loop waits up to 50 rounds, about 5
        // seconds, for an adapter with at least one row.
        for (int i = 0; i < 50 && (records.getAdapter() == null || records.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, records.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void aFormClosedBeforeTheServiceAnswersOpensNothingMore() throws Exception {
        AppMainBackend.getInstance().setToken(login());
        ARouter.getInstance().build("/SLFeedback/FeedbackActivity").withString("title", "router").greenChannel().navigation(app);
        // The controller is kept, instead of opening the screen through the rule, so the test can
        // pause, stop and destroy the form itself.
        org.robolectric.android.controller.ActivityController<FeedbackActivity> opened =
                Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        FeedbackActivity form = opened.get();
        ((EditText) form.findViewById(R.id.edit)).setText("The router drops Wi-Fi at night");
        ((EditText) form.findViewById(R.id.phone)).setText("13800138000");
        form.findViewById(R.id.submit).performClick();
        // The form is destroyed straight after submitting, before the looper has run any result
        // from the service.
        opened.pause().stop().destroy();

        // Roughly 3 seconds of idling gives the service's answer time to arrive and reach the
        // destroyed form.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    /**
     * Measures the list and lays it out at a fixed 1080 by 1920 size so the layout manager has
     * built a view for position 0 that findViewByPosition can return.
     */
    private static View firstRow(Activity list) {
        RecyclerView records = list.findViewById(R.id.recycle_view);
        records.measure(0, 0);
        records.layout(0, 0, 1080, 1920);
        return records.getLayoutManager().findViewByPosition(0);
    }

    /**
     * A depth-first search that returns the first shown TextView whose text matches; contentEquals
     * compares the characters whatever CharSequence type the view holds.
     */
    private static View shownText(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        // The ViewGroup check is part of the loop condition, so a leaf view loops zero times and
        // the method falls through to null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String login() throws Exception {
        return new JSONObject(post("/oauth/token?username=13600000001&password=secret", null)).getString("access_token");
    }

    @Test
    public void aFeedbackSentFromItsFormReachesTheServiceAndTheHistoryListsIt() throws Exception {
        FeedBackRecordActivity list = sendFeedbackAndOpenHistory(login());
        // the record is one row of the list, not the whole of it
        RecyclerView records = list.findViewById(R.id.recycle_view);
        shadowOf(Looper.getMainLooper()).idle();
        // A row must be taller than zero but under half the list's height, so a row stretched to
        // fill the whole list fails the check.
        int row = records.getChildAt(0).getHeight();
        assertTrue(row > 0 && row < records.getHeight() / 2);
    }

    /** The phone's gallery as the form's picker reads it: one picture, its path in the media column. */
    public static class Gallery extends android.content.ContentProvider {
        static java.io.File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns a single row with the file's path in the DATA column and its length in the
            // SIZE column, whatever URI, projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[] {picture.getAbsolutePath(), picture.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opened read-only, which is enough for reading the picture's bytes.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureAttachedToAFeedbackIsStoredAndItsRecordNamesIt() throws Exception {
        String token = login();
        AppMainBackend.getInstance().setToken(token);
        com.talletia.test.WorkOnline.start(app); // WorkManager uploads the attachments
        // The picture is placed inside the app's external files directory, unlike the /tmp file in
        // the next test, so it counts as inside the phone's storage.
        Gallery.picture = new java.io.File(app.getExternalFilesDir(null), "router-lamp.png");
        // An 8 by 8 bitmap saved as PNG makes the file a real, decodable image.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(Gallery.picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering under MediaStore.AUTHORITY makes the media content URIs that the form
        // receives resolve to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Both media read permissions are granted before the form opens, so reading the picked
        // picture is not refused.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);

        ARouter.getInstance().build("/SLFeedback/FeedbackActivity").withString("title", "router").greenChannel().navigation(app);
        FeedbackActivity form = screens.open(Robolectric.buildActivity(FeedbackActivity.class, shadowOf(app).getNextStartedActivity()));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView media = form.findViewById(R.id.media_range_recycle_view);
        // The first cell of the media list holds the add tile.
        View add = media.getLayoutManager().findViewByPosition(0).findViewById(R.id.media_add);
        assertTrue("the media row shows its add tile", add.isShown() && add.getHeight() > 0);
        add.performClick();
        // The add tile starts an ACTION_PICK intent; the test answers it with receiveResult
        // instead of running a picker.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        ((EditText) form.findViewById(R.id.edit)).setText("The lamp blinks red");
        ((EditText) form.findViewById(R.id.phone)).setText("13800138000");
        // the form scrolls down to Submit, which then shows whole
        ScrollView scroll = form.findViewById(R.id.question_scrollview);
        // Scrolling by the content height minus the viewport height brings the bottom of the form
        // into view.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        View submit = form.findViewById(R.id.submit);
        android.graphics.Rect shown = new android.graphics.Rect();
        // A visible rect as tall as the view means that Submit is not clipped by the scroll view's
        // edge.
        assertTrue(submit.getGlobalVisibleRect(shown) && shown.height() == submit.getHeight());
        submit.performClick();

        JSONObject record = null;
        // The record can be listed before it names its files, so the loop waits for ossFileName to
        // be present, not only for a record to exist, for up to about 15 seconds.
        for (int i = 0; i < 150 && (record == null || !record.has("ossFileName")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            JSONArray details = new JSONObject(post(CloudHost.FEEDBACK_PATH + "query", token)).getJSONObject("data").getJSONArray("details");
            record = details.length() == 0 ? null : details.getJSONObject(0);
        }
        assertNotNull(record);
        assertEquals("The lamp blinks red", record.getString("text"));
        String stored = record.getJSONArray("ossFileName").getString(0);
        // The stored name ends with the local file name, so the upload kept the picture's name.
        assertTrue(stored, stored.endsWith("/router-lamp.png"));
        // The bytes the cloud stored under that name equal the file's bytes, so the whole picture
        // arrived.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(Gallery.picture.toPath()), cloud.storage.get(stored)));
    }

    /** A stored feedback whose picture path lies outside the phone's storage gets no picture back when it is reopened. */
    @Test
    public void aStoredPictureOutsideThePhonesStorageIsNotAttachedAgain() throws Exception {
        // The file is created under /tmp, outside the app's storage, and is removed when the JVM
        // exits.
        java.io.File outside = java.io.File.createTempFile("router-lamp", ".png", new java.io.File("/tmp"));
        outside.deleteOnExit();
        com.talletia.slfeedback.model.FeedbackModel stored = new com.talletia.slfeedback.model.FeedbackModel();
        stored.setMediaPath1(outside.getAbsolutePath());
        // Slot 0 of the result matches mediaPath1; null there means that no URI is rebuilt for the
        // path.
        assertNull(QuestionFragment.convertMediaPathsToUris(app, stored)[0]);
    }

    /** A feedback's details show the service's answer, with the reply bar on the screen, and send the reply typed there. */
    @Test
    public void aReplyTypedOnAFeedbacksDetailsReachesTheService() throws Exception {
        String token = login();
        FeedBackRecordActivity list = sendFeedbackAndOpenHistory(token);
        // A plain click on the first row opens the details screen.
        firstRow(list).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The answer is added before the details screen opens, so its first load already includes
        // it; the call returns true when the cloud found the record.
        assertTrue(cloud.replyToFeedback("13600000001", opened.getStringExtra("topicId"), 2, "Please restart the router"));
        CommentDetailsActivity details = screens.open(Robolectric.buildActivity(CommentDetailsActivity.class, opened));
        View answer = null;
        // Waits up to 50 rounds for the answer to appear as a shown TextView anywhere in the
        // window.
        for (int i = 0; i < 50 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            answer = shownText(details.getWindow().getDecorView(), "Please restart the router");
        }
        assertNotNull("the service's answer shows", answer);
        android.graphics.Rect bar = new android.graphics.Rect();
        // The reply bar's visible height equals its full height, so the bar is wholly on screen
        // and not cut off.
        assertTrue(details.findViewById(R.id.replay).getGlobalVisibleRect(bar) && bar.height() == details.findViewById(R.id.replay).getHeight());

        ((EditText) details.findViewById(R.id.replyEdit)).setText("Still dropping");
        details.findViewById(R.id.send).performClick();
        JSONArray replies = new JSONArray();
        // Polls the cloud for the record's replies; the typed reply is taken to be the last entry.
        for (int i = 0; i < 50 && replies.length() == 0; i++) {
            Thread.sleep(100);
            replies = new JSONObject(post(CloudHost.FEEDBACK_PATH + "query", token)).getJSONObject("data")
                    .getJSONArray("details").getJSONObject(0).getJSONArray("reply");
        }
        assertEquals("Still dropping", replies.getJSONObject(replies.length() - 1).getString("text"));
    }

    /** A reply that doesn't reach the service (it is out of reach) goes back into the reply bar, and the screen says so. */
    @Test
    public void aReplyThatIsNotSentStaysInTheReplyBar() throws Exception {
        FeedBackRecordActivity list = sendFeedbackAndOpenHistory(login());
        firstRow(list).performClick();
        CommentDetailsActivity details = screens.open(Robolectric.buildActivity(CommentDetailsActivity.class, shadowOf(list).getNextStartedActivity()));
        // The cloud is stopped after the details screen has loaded, so only the send of the reply
        // fails.
        cloud.stop();

        EditText reply = details.findViewById(R.id.replyEdit);
        reply.setText("Still dropping");
        details.findViewById(R.id.send).performClick();
        // The loop runs only while the bar is empty, so it waits out a send that clears the bar
        // until the text is put back.
        for (int i = 0; i < 50 && reply.length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Still dropping", reply.getText().toString());
        // The failure is also shown as a toast with the feedback_fail text.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.feedback_fail)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void recordsPickedAfterALongPressAreDeletedFromTheService() throws Exception {
        String token = login();
        FeedBackRecordActivity list = sendFeedbackAndOpenHistory(token);
        // A long press opens the picker screen instead of the details screen.
        firstRow(list).performLongClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedBackRecordPickerActivity.class.getName(), opened.getComponent().getClassName());
        FeedBackRecordPickerActivity picker = screens.open(Robolectric.buildActivity(FeedBackRecordPickerActivity.class, opened));
        // Waits up to about 5 seconds for the picker's list to get its adapter.
        for (int i = 0; i < 50 && ((RecyclerView) picker.findViewById(R.id.recycle_view)).getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View delete = picker.findViewById(R.id.container2);
        // Delete is disabled until at least one record is selected.
        assertFalse("delete waits for a selection", delete.isEnabled());
        // on the phone's screen: the record under the title bar, Delete at the foot
        android.graphics.Rect row = new android.graphics.Rect();
        android.graphics.Rect foot = new android.graphics.Rect();
        assertTrue(((RecyclerView) picker.findViewById(R.id.recycle_view)).getChildAt(0).getGlobalVisibleRect(row));
        // The first row starts at or below the bottom of the toolbar, so the title bar does not
        // cover it.
        assertTrue(row.top >= picker.findViewById(R.id.toolbar).getBottom());
        assertTrue(delete.getGlobalVisibleRect(foot) && foot.height() == delete.getHeight());
        // Select-all sits in the action bar's custom view, not in the activity's own layout.
        picker.getSupportActionBar().getCustomView().findViewById(R.id.icon_selectall).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        // Delete asks for confirmation in a dialog, and its OK button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        // The count starts at 1 so that the loop polls the cloud at least once, stopping once the
        // record is gone.
        int count = 1;
        for (int i = 0; i < 50 && count > 0; i++) {
            Thread.sleep(100);
            count = new JSONObject(post(CloudHost.FEEDBACK_PATH + "query", token)).getJSONObject("data").getInt("count");
        }
        assertEquals(0, count);
    }
}
