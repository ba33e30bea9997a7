/*
 * Runs FeedBackManager's add, comment, query and delete calls end to end against a CloudHost on a
 * free port. Before each test the base URL is written to the app's package-named shared
 * preferences, and FeedbackConfig and Feedback_REST then re-read their setup. The token comes from
 * the cloud's /oauth/token through a plain OkHttp client and is stored in AppMainBackend before
 * any manager call. Every manager call answers through a callback, which await turns into a value
 * the test can assert on: the success payload, or a "failure CODE" string.
 */
package com.talletia.slfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.slfeedback.details.common.FeedbackConfig;
import com.talletia.slfeedback.model.CommentAdd_Struct;
import com.talletia.slfeedback.model.FeedBackDelete_Struct;
import com.talletia.slfeedback.model.FeedBackDetail;
import com.talletia.slfeedback.model.FeedBackDetailResponse;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackQuery_Struct;
import com.talletia.slfeedback.model.FeedBackResponse;
import com.talletia.stubs.hosts.CloudHost;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The feedback client (FeedBackManager's tasks through Retrofit) against the cloud stand-in that
 * the "key_feedback_url" setting names, signed in with the cloud's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class FeedBackManagerTest {
    /**
     * JUnit 4 makes a new test instance for each method, so every test gets a new, empty cloud
     * with only the one account.
     */
    private final CloudHost cloud = new CloudHost();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud.addAccount("13600000001", "secret");
        // Port 0 lets the system pick a free port; getAddress then supplies the host and port used
        // in every URL.
        cloud.start(0);
        // commit writes the value before it returns, so the two calls that follow, kept in this
        // order, find the cloud's URL already stored.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_feedback_url", "http://" + cloud.getAddress() + CloudHost.FEEDBACK_PATH).commit();
        FeedbackConfig.self().init();
        Feedback_REST.self().updateApiInstance();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Signs in with the credentials in the query string and an empty body, and returns the
     * access_token field of the JSON answer.
     */
    private String signIn() throws Exception {
        String url = "http://" + cloud.getAddress() + "/oauth/token?username=13600000001&password=secret";
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(new byte[0])).build()).execute()) {
            return new JSONObject(r.body().string()).getString("access_token");
        }
    }

    /** Waits for the task's callback: its payload, or "failure CODE". */
    private static Object await(java.util.function.Consumer<IFeedBackResponseCallback> send) throws InterruptedException {
        // A thread-safe queue takes the value from whichever callback fires; if neither fires
        // within 15 seconds, poll returns null and the caller's assertion fails on that null.
        BlockingQueue<Object> out = new LinkedBlockingQueue<>();
        send.accept(new IFeedBackResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                out.add(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failure is reduced to its code so that tests can compare it with assertEquals;
                // the message is dropped.
                out.add("failure " + errorCode);
            }
        });
        return out.poll(15, TimeUnit.SECONDS);
    }

    /**
     * A null id asks for every record of the account, while a given id asks for that one record.
     */
    private static FeedBackQuery_Struct queryOf(String id) {
        FeedBackQuery_Struct query = new FeedBackQuery_Struct();
        query.setAccount("13600000001");
        query.setId(id);
        return query;
    }

    @Test
    public void aSubmittedFeedbackIsListedTakesARepliesAndIsDeleted() throws Exception {
        AppMainBackend.getInstance().setToken(signIn());
        FeedBackManager manager = FeedBackManager.getInstance();
        // The 1 and the first timestamp come back in the listing as the status and the bug time,
        // as the asserts below check.
        FeedBackModel_Struct feedback = new FeedBackModel_Struct("router", "Feedback", "router",
                "The router drops Wi-Fi at night", "", 1700000000000L, 1, "");
        Object added = await(cb -> manager.addOneFeedback(feedback, cb));
        // The id assigned by the cloud is needed for the comment, the delete and the final query
        // by id.
        String id = ((FeedBackResponse) added).getData().getId();

        CommentAdd_Struct comment = new CommentAdd_Struct();
        comment.setId(id);
        comment.setText("Still happens");
        comment.setTs(1700000100000L);
        // A successful comment delivers a BaseResponse payload rather than a detail.
        assertTrue(await(cb -> manager.addCommentReply(comment, cb)) instanceof com.talletia.slfeedback.model.BaseResponse);

        FeedBackDetail listed = ((FeedBackDetailResponse) await(cb -> manager.queryFeedbacks(queryOf(null), cb))).getData();
        // A count of 1 holds because each test starts with a fresh cloud.
        assertEquals(1, listed.getCount());
        FeedBackDetail.Detail detail = listed.getDetails().get(0);
        assertEquals("The router drops Wi-Fi at night", detail.getText());
        assertEquals(1, detail.getStatus());
        assertEquals(Long.valueOf(1700000000000L), detail.getBugTime());
        assertEquals("Still happens", detail.getReply().get(0).getText());

        FeedBackDelete_Struct delete = new FeedBackDelete_Struct();
        delete.setIds(new String[]{id});
        // The delete's own payload is not checked; the query by id that follows shows whether the
        // record is gone.
        await(cb -> manager.delFeedback(delete, cb));
        // a record the cloud no longer holds is a server code, reported as failure 2
        assertEquals("failure 2", await(cb -> manager.queryFeedbacks(queryOf(id), cb)));
    }

    @Test
    public void aTokenTheCloudDoesNotKnowIsRefused() throws Exception {
        // An unknown token yields the same code, 2, as a record the cloud no longer holds.
        AppMainBackend.getInstance().setToken("not-a-token");
        assertEquals("failure 2", await(cb -> FeedBackManager.getInstance().queryFeedbacks(queryOf(null), cb)));
    }
}
