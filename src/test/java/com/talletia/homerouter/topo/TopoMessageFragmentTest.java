/*
 * Hosts TopoMessageFragment in a plain FragmentActivity, with no router, and checks its list of
 * three question rows. It reads the first row's question and answer text, then checks that tapping
 * the row flips the answer's visibility and a second tap flips it back.
 */
package com.talletia.homerouter.topo;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopoMessageFragmentTest {

    @Test
    public void listsTheQuestionsAndTogglesAnAnswer() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TopoMessageFragment()).commitNow();
        // Runs work posted to the main looper after the commit, so the list is filled before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.message_list);
        // AT_MOST 4000 leaves room for all three rows, so getChildAt(0) exists after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        assertEquals(3, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        TextView question = row.findViewById(R.id.message_question);
        TextView answer = row.findViewById(R.id.message_answer);
        assertEquals(activity.getString(R.string.hrouter_string_topo_question_1), question.getText().toString());
        assertEquals(activity.getString(R.string.hrouter_string_topo_answer_1), answer.getText().toString());

        int before = answer.getVisibility();
        row.findViewById(R.id.rl_message).performClick();
        int after = answer.getVisibility();
        // The expected value follows from the state before the tap, so the test does not depend on
        // whether answers start open or closed.
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, after);
        row.findViewById(R.id.rl_message).performClick();
        assertEquals(before, answer.getVisibility());
        // Drives the activity through the rest of its lifecycle so the fragment is torn down.
        controller.pause().stop().destroy();
    }
}
