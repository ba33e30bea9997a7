/*
 * Base class for the router-adding screens. It gives them a typed handle to the host activity and
 * a helper that builds a title-less dialog from a layout with a lightly dimmed background.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.talletia.common.R;
import com.talletia.slui.CommonUiUtils;

public class AddHomecareRouterBaseFragment<T extends AppCompatActivity> extends Fragment {

    /**
     * The cast is unchecked, so if the host is not a T, the ClassCastException shows up where the
     * caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public T getCurActivity() {
        return (T) getActivity();
    }

    public AppCompatDialog createDialog(Context context, @LayoutRes int resId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.ZTEDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflater.inflate(resId, null));
        Window window = dialog.getWindow();
        CommonUiUtils.initDialogWindow(window);
        window.setDimAmount(0.3f);
        return dialog;
    }
}
