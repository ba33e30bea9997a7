/*
 * A switch preference that can act as an entrance: when it has an intent, a fragment or a click
 * listener, it shows an entrance indicator and clicks no longer toggle the switch. onBindView and
 * onClick share the same isEntrance check, so the indicator and the click behaviour follow the
 * current state on each bind and each click.
 */
package com.talletia.mifavor.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.extres.R;

public class SwitchPreferenceZTE extends SwitchPreference{
    private static final String TAG = "SwitchPreferenceZTE";

    public SwitchPreferenceZTE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SwitchPreferenceZTE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchPreferenceZTE(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.switchPreferenceStyleZTE);
    }

    public SwitchPreferenceZTE(Context context) {
        this(context, null);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        boolean isEntrance = isEntrance();

        View frameLayout = view.findViewById(android.R.id.widget_frame);
        if(null != frameLayout) {
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            // Stretches the widget frame to the full row height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.setLayoutParams(layoutParams);
        }

        View entranceIndicator = view.findViewById(R.id.entrance_indicator);
        if(null != entranceIndicator) {
            // This is reset on every bind, so removing the intent, fragment and listener hides the
            // indicator again.
            entranceIndicator.setVisibility(isEntrance ? View.VISIBLE : View.GONE);
        }

    }

    private boolean isEntrance() {
        // Any one of the three is enough; for example, a preference with only an intent set counts
        // as an entrance.
        return (getIntent() != null || getFragment() != null || getOnPreferenceClickListener() != null);
    }

    @Override
    public void onClick() {
        // An entrance preference opens its target instead of toggling the switch
        if (!isEntrance()) {
            super.onClick();
        }
    }
}
