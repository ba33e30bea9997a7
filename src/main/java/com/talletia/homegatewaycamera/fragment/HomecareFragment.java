/*
 * Base fragment that subclasses extend to get a toolbar with back navigation, a title and an
 * optional menu, plus empty hooks they may override. A static registry of weakly held views lets
 * callers ask whether a touch point falls inside any registered view. initHeadView reads the
 * protected view field, so a subclass must assign it before calling. Otherwise the lookup fails
 * and the error is only printed.
 */
package com.talletia.homegatewaycamera.fragment;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.view.MyStateBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomecareFragment extends Fragment {
    /**
     * This static list is shared by every instance. Weak references let registered views be
     * garbage-collected, and addIgnoredView drops entries whose views have been collected
     * before adding a new one.
     */
    private static final List<WeakReference<View>> ignoredViews = new ArrayList<>();

    public static boolean isAddDevice = false;

    /**
     * Each call prunes cleared references and any earlier entry for the same view, so a view is
     * listed at most once however often it is added.
     */
    public static void addIgnoredView(View view) {
        Iterator<WeakReference<View>> it = HomecareFragment.ignoredViews.iterator();
        while (it.hasNext()) {
            View v = it.next().get();
            if (v == null || v == view) {
                it.remove();
            }
        }
        HomecareFragment.ignoredViews.add(new WeakReference(view));
    }

    /**
     * Returns true at the first live view whose visible rectangle contains the truncated touch
     * point. Rect.contains includes left and top but excludes right and bottom. For a rect from
     * (0,100) to (1080,400), the point (50.7, 200.2) becomes (50,200) and matches, while (50,400)
     * does not. Errors are printed and give false.
     */
    public static boolean isInDisableDirection(MotionEvent event) {
        try {
            Rect frame = new Rect();
            for (WeakReference<View> ref : HomecareFragment.ignoredViews) {
                if (ref.get() != null) {
                    ref.get().getGlobalVisibleRect(frame);
                    if (frame.contains((int) event.getX(), (int) event.getY())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected TextView menuText;
    protected View view;
    protected ImageButton carmeraSetting;
    protected Toolbar myToolBar;
    protected MyStateBar status_bar;
    protected ImageButton homeButton;
    private Object userData;
    private boolean toFinish = false;


    public HomecareFragment() {
    }

    public String getTitle() {
        return "";
    }

    public Object getUserData() {
        return userData;
    }

    public void initHeadView(String titlename, int menuId) {
        try {
            myToolBar = view.findViewById(R.id.myToolBar);
            // The menu is cleared first so that calling this again does not stack items from an
            // earlier inflate.
            myToolBar.getMenu().clear();
            // -1 means no menu: neither the click listener nor any items are set.
            if (menuId != -1) {
                myToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return myOnOptionsItemSelected(item);
                    }
                });
                myToolBar.inflateMenu(menuId);
            }

            myToolBar.setNavigationIcon(AppApplication.appContext.getResources().getDrawable(R.drawable.arrow_back_white, null));
            myToolBar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // getActivity() is null once the fragment is detached, and the resulting
                        // exception is caught here.
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // This must be assigned before setFragmentTitle, which ignores the title while
            // menuText is null.
            menuText = view.findViewById(R.id.myTitle);
            setFragmentTitle(titlename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isToFinish() {
        return toFinish;
    }

    public boolean myOnOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * 刷新界面
     */
    public void reflashFragment() {
    }

    public void setFragmentTitle(String titlename) {
        // A null title or a missing title view leaves the current text unchanged.
        if (menuText != null && titlename != null) {
            menuText.setText(titlename);
        }
    }

    /**
     * 设置固定屏幕方向
     *
     */
    public void setRequestedOrientation() {

    }

    public void setToFinish(boolean toFinish) {
        this.toFinish = toFinish;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

}
