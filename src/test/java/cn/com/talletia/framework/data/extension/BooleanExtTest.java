/*
 * Checks the Kotlin yes, no and otherwise helpers from Java: yes runs its block when the value is
 * true, no runs its block when it is false, and otherwise supplies the result when the first block
 * did not run. Each pair of asserts covers both branches.
 */
package cn.com.talletia.framework.data.extension;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BooleanExtTest {

    @Test
    public void yesRunsItsBlockOnlyWhenTheConditionHolds() {
        assertEquals("yes", BooleanExtKtKt.otherwise(BooleanExtKtKt.yes(true, () -> "yes"), () -> "other"));
        assertEquals("other", BooleanExtKtKt.otherwise(BooleanExtKtKt.yes(false, () -> "yes"), () -> "other"));
    }

    @Test
    public void noRunsItsBlockOnlyWhenTheConditionFails() {
        assertEquals("no", BooleanExtKtKt.otherwise(BooleanExtKtKt.no(false, () -> "no"), () -> "other"));
        assertEquals("other", BooleanExtKtKt.otherwise(BooleanExtKtKt.no(true, () -> "no"), () -> "other"));
    }
}
