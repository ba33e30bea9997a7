package com.talletia.ztelink;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The on-screen bottom bar of an activity (or of a fragment's activity): a row of buttons along the
 * bottom of the content view, created on first use and hidden until shown. A location is a
 * button's index in the row.
 */
public class BottomBarUtils {
    private static final String BAR_TAG = "ztelink_bottom_bar";
    /** Activities whose bar stays hidden in landscape (its actions are on the action bar there). */
    private static final Map<Activity, Boolean> ON_ACTION_BAR_LAND = new WeakHashMap<>();

    /** Puts the view into the bar at the location (the end when the location is past it). */
    public static View addBottomBarOptionMenu(Object target, View view, int location) {
        LinearLayout bar = bar(target);
        if (bar == null) {
            return view;
        }
        bar.addView(view, Math.max(0, Math.min(location, bar.getChildCount())),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    /** Adds one button for each item of the menu resource; a tap goes to the target's onOptionsItemSelected. */
    public static void addBottomBarOptionMenu(final Object target, int menuId) {
        LinearLayout bar = bar(target);
        if (bar == null) {
            return;
        }
        Menu menu = new PopupMenu(bar.getContext(), bar).getMenu();
        new android.view.MenuInflater(bar.getContext()).inflate(menuId, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            Button button = new Button(bar.getContext());
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
            button.setEnabled(item.isEnabled());
            button.setOnClickListener(v -> {
                if (target instanceof Fragment) {
                    ((Fragment) target).onOptionsItemSelected(item);
                } else {
                    ((Activity) target).onOptionsItemSelected(item);
                }
            });
            addBottomBarOptionMenu(target, button, bar.getChildCount());
        }
    }

    public static void setBottomBarVisible(Object target, boolean visible) {
        LinearLayout bar = bar(target);
        if (bar == null) {
            return;
        }
        boolean hiddenForLand = Boolean.TRUE.equals(ON_ACTION_BAR_LAND.get(activity(target)))
                && bar.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        bar.setVisibility(visible && !hiddenForLand ? View.VISIBLE : View.GONE);
    }

    public static void setBottomButtonEnable(Object target, int location, boolean enabled) {
        View button = button(target, location);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public static void setBottomButtonText(Object target, int location, String text) {
        View button = button(target, location);
        if (button instanceof TextView) {
            ((TextView) button).setText(text);
        }
    }

    public static void setBottomButtonVisible(Object target, int location, boolean visible) {
        View button = button(target, location);
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** With true, the bar is hidden while the screen is landscape. */
    public static void setBottomBarOnActionBarLand(Object target, boolean onActionBar) {
        Activity activity = activity(target);
        if (activity != null) {
            ON_ACTION_BAR_LAND.put(activity, onActionBar);
            LinearLayout bar = bar(target);
            if (bar != null && bar.getVisibility() == View.VISIBLE) {
                setBottomBarVisible(target, true);
            }
        }
    }

    private static View button(Object target, int location) {
        LinearLayout bar = bar(target);
        return bar == null || location < 0 || location >= bar.getChildCount() ? null : bar.getChildAt(location);
    }

    private static Activity activity(Object target) {
        return target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
    }

    /** The bar of the target's activity, made on first use; null while there is no activity. */
    private static LinearLayout bar(Object target) {
        Activity activity = activity(target);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View bar = content.findViewWithTag(BAR_TAG);
        if (bar == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setTag(BAR_TAG);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setVisibility(View.GONE);
            content.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            bar = row;
        }
        return (LinearLayout) bar;
    }
}
