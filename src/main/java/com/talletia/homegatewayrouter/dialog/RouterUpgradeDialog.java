/*
 * An Activity that prompts for a router firmware upgrade, started from any given context through
 * showDialog. The update button opens RouterFWUpgradeActivity and finishes this screen, while
 * cancel finishes it with an exit animation. The initial back press and touches outside the window
 * are both consumed, so the default handling does not close it for them.
 */
package com.talletia.homegatewayrouter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.RouterFWUpgradeActivity;

public class RouterUpgradeDialog extends Activity {
    private TextView cancel;
    private TextView update;

    public static void showDialog(Context context) {
        Intent i = new Intent(context, RouterUpgradeDialog.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_dialog_upgrade);
        update = findViewById(R.id.update);
        cancel = findViewById(R.id.cancel);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the upgrade screen takes this prompt out of the back
                // stack.
                Intent intent = new Intent(RouterUpgradeDialog.this, RouterFWUpgradeActivity.class);
                RouterUpgradeDialog.this.startActivity(intent);
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUpgradeDialog.this.finish();
                // No enter animation is used for the screen that reappears; only the exit
                // animation plays.
                overridePendingTransition(0, R.anim.anim_exit_rotate);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is consumed; held-key repeats fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0) {
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private boolean isOutOfBounds(final Context context, final MotionEvent event) {
        // Event coordinates are relative to this window, so negative values or values past the
        // decor view size lie outside it, and slop widens the edge; with a slop of 16 and a width
        // of 600, x of -20 or 620 is outside while -10 is inside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // swallow touches outside the window so the activity is not closed
        if (isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
