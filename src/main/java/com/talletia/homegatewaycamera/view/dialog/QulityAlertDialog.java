/*
 * Lets the user pick one of up to three camera quality levels from a bottom panel. It builds an
 * AlignBottomDialog from the quality layout, fills one row per entry of qualityItems, hides rows
 * beyond the array length, and then marks the current choice. A choice reaches the caller only
 * through the radio group's change callback, which stores the index, reports it to QulityListener
 * and closes the panel. Tapping a row goes there by checking its radio button, and the close icon
 * dismisses the panel without reporting.
 */
package com.talletia.homegatewaycamera.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.view.XRadioGroup;

/**
 * view for change quality of monitor camera
 */
public class QulityAlertDialog implements View.OnClickListener {

    /**
     * the dialog for quality
     */
    private AlignBottomDialog popupTimer;

    /**
     * index of the quality items[ high, mid, low]
     */
    private int curItem;

    /**
     * listener of selecting the quality
     */
    private final QulityListener qulityListener;

    /**
     * three buttons for quality
     */
    private XRadioGroup who_group;

    /**
     * items for camera quality: high, mid, low
     */
    private final String[] qualityItems;

    /**
     * qualityItems needs at least one entry, because the first row's text is read unconditionally;
     * curItem is the 0-based index to preselect.
     */
    public QulityAlertDialog(Context context, int curItem, String[] qualityItems, QulityListener qulityListener) {
        if (popupTimer == null) {
            popupTimer = new AlignBottomDialog(context, R.layout.camera_layout_quality_dialog);
        }
        this.qulityListener = qulityListener;
        this.curItem = curItem;
        this.qualityItems = qualityItems;

        initView();
    }

    /**
     * init the view for quality selection
     */
    private void initView() {
        if (popupTimer.getContentView() == null) {
            return;
        }

        ImageView close = popupTimer.getContentView().findViewById(R.id.close);

        ((TextView) popupTimer.getContentView().findViewById(R.id.radioText)).setText(qualityItems[0]);
        TextView radioText2 = popupTimer.getContentView().findViewById(R.id.radioText2);
        // Only rows backed by an entry get text; the second and third rows are hidden further down
        // when the array is shorter.
        if (qualityItems.length > 1) {
            radioText2.setText(qualityItems[1]);
        }
        TextView radioText3 = popupTimer.getContentView().findViewById(R.id.radioText3);
        if (qualityItems.length > 2) {
            radioText3.setText(qualityItems[2]);
        }

        who_group = popupTimer.getContentView().findViewById(R.id.who_group);
        popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout).setOnClickListener(this);

        if(qualityItems.length > 1) {
            popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout2).setVisibility(View.VISIBLE);
            popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout2).setOnClickListener(this);
        }else{
            popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout2).setVisibility(View.GONE);
        }

        if(qualityItems.length > 2) {
            popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout3).setVisibility(View.VISIBLE);
            popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout3).setOnClickListener(this);
        }else{
            popupTimer.getContentView().findViewById(R.id.qualityRelativeLayout3).setVisibility(View.GONE);
        }

        this.who_group.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // An id outside the three buttons keeps the previous curItem, but that index is
                // still reported and the panel still closes.
                if (checkedId == R.id.radioButton) {
                    curItem = 0;
                } else if (checkedId == R.id.radioButton2) {
                    curItem = 1;
                } else if (checkedId == R.id.radioButton3) {
                    curItem = 2;
                }

                if (null != qulityListener) {
                    qulityListener.onSelect(curItem);
                }
                popupTimer.dismiss();
            }
        });

        // Indexes 0 and 1 map to their own buttons, and any other value, such as 2 or 5, selects
        // the third button.
        int radioId = getRadioId(curItem);
        this.who_group.check(radioId);
        // The close icon dismisses without calling the listener, so the caller's previous choice
        // stands.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupTimer.dismiss();
            }
        });
    }

    private int getRadioId(int index) {
        switch (index) {
            case 0:
                return R.id.radioButton;
            case 1:
                return R.id.radioButton2;
            default:
                return R.id.radioButton3;
        }
    }

    @Override
    public void onClick(View v) {

        // Each row click records its index and checks the matching radio button, so tapping
        // anywhere on a row acts like tapping its button; click listeners exist only for visible
        // rows.
        if (v.getId() == R.id.qualityRelativeLayout) {
            this.curItem = 0;
            this.who_group.check(R.id.radioButton);

        } else if (v.getId() == R.id.qualityRelativeLayout2) {
            this.curItem = 1;
            this.who_group.check(R.id.radioButton2);

        } else if (v.getId() == R.id.qualityRelativeLayout3) {
            this.curItem = 2;
            this.who_group.check(R.id.radioButton3);
        }
    }

    public void show() {
        if (popupTimer != null) {
            popupTimer.show();
        }
    }

    public interface QulityListener {
        public void onSelect(int which);
    }
}
