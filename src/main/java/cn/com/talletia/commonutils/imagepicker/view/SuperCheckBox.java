/*
 * A CheckBox that plays the click sound itself when super.performClick reports that no click
 * listener ran, because Android's View.performClick only plays that sound when it calls a
 * listener, so every click is heard.
 */
package cn.com.talletia.commonutils.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.CheckBox;

import org.jetbrains.annotations.Nullable;

/**
 * <pre>
 *     desc   : 自定义CheckBox
 * </pre>
 */

public final class SuperCheckBox extends CheckBox {

    public SuperCheckBox(@Nullable Context context) {
        super(context);
    }

    public SuperCheckBox(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperCheckBox(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        boolean isFired = super.performClick();
        // A false result means no OnClickListener was called, and so no sound was played yet. When
        // it is true, the sound has already played, and playing it here would sound twice.
        if (!isFired) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return isFired;
    }
}
