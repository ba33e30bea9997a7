/*
 * Every RadioButton added, directly or inside a ViewGroup that is added, gets an id if it lacks
 * one and is given the shared childListener. When a user checks one, check walks the whole tree
 * and leaves only the matching id checked. A guard flag keeps those programmatic setChecked calls
 * from re-entering check, and checkedId is the single record of the choice.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it (in rows of their own layouts):
 * checking one unchecks the others and tells the listener.
 */
public class XRadioGroup extends LinearLayout {
    /**
     * NO_ID means nothing is checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * True only while check walks the tree, so childListener ignores the changes that walk causes.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button turning on decides the choice; the unchecks that follow it are
            // ignored.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            check(buttonView.getId());
        }
    };

    public XRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Unlike the one-argument constructor, this one leaves orientation to the XML, and
     * LinearLayout's default is horizontal.
     */
    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // hook sees only the descendants the child has at this moment.
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            // check and setChecked match buttons by id, so every hooked button needs one.
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button already checked becomes the choice without notifying the listener; if
                // several are, the last one hooked wins.
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    /** Checks the button of that id (NO_ID clears the group) and unchecks the rest. */
    public void check(int id) {
        // Re-checking the current button does nothing, but check(NO_ID) always runs and notifies,
        // even when nothing was checked.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        protectFromCheckedChange = true;
        setChecked(this, id);
        protectFromCheckedChange = false;
        // Set after the walk, so the listener reads the new id through getCheckedRadioButtonId.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    /**
     * Recursive: at any depth, the button with the id is checked and all others are unchecked;
     * with NO_ID every hooked button is unchecked, since each has an id of its own.
     */
    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }
}
