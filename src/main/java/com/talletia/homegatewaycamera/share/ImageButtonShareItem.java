/*
 * Builds a vertical, clickable item that shows an ImageView above a TextView, for use as one
 * button on the share panel. The image view is exposed so callers can animate it on click.
 */
package com.talletia.homegatewaycamera.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;

public class ImageButtonShareItem extends LinearLayout {
    private ImageView imageViewbutton;
    private final TextView textView;

    public ImageButtonShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item's own XML attributes are passed to both children as well, so any attribute each
        // child recognises also applies to it.
        imageViewbutton = new ImageView(context, attrs);
        // Padding of 16 dp on each side of the icon is turned into pixels by Utils.dip2px.
        imageViewbutton.setPadding(Utils.dip2px(16),0,Utils.dip2px(16),0);
        textView = new TextView(context,attrs);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0,0,0,0);
        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.black_homecare));
        setClickable(true);
        setFocusable(true);
        setOrientation(LinearLayout.VERTICAL);
        addView(imageViewbutton);
        addView(textView);
    }

    public ImageView getImageViewbutton() {
        return imageViewbutton;
    }

    /**
     * This only changes which view getImageViewbutton returns; the view added to the layout in the
     * constructor stays where it is.
     */
    public void setImageViewbutton(ImageView imageViewbutton) {
        this.imageViewbutton = imageViewbutton;
    }
}
