/*
 * Hosts one fragment, named by class in the launch intent, under a toolbar and shows the intent's
 * title. launch and getLaunchIntent pack the fragment class name and title as extras. onCreate
 * sets the layout and then launchFragment reads them back, reusing a fragment already restored
 * into the content container. A press outside the focused text field marks the keyboard for
 * hiding, and the matching release hides it. Back presses go first to a BaseFragment that says it
 * can handle them.
 */
package com.talletia.linkpro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;

public class SubActivity extends BaseActivity {
  public final static String KEY_TITLE = "title";
  private final static String TAG = "SubActivity";
  private final static String KEY_FRAGMENT = "fragment";
  private static String mTitle;
  private Toolbar toolbar;
  View mFocusedView;
  boolean mPendingCollapseKeyword = false;
  private SubViewModel mViewModel;
  private Fragment mFragment;


  /**
   * The fragment is stored by class name so it can be rebuilt by reflection, so the fragment class
   * needs a public no-argument constructor.
   */
  public static Intent getLaunchIntent(Context context, Class<? extends Fragment> fragment,
                                       String title) {
    Intent intent = new Intent(context.getApplicationContext(), SubActivity.class);
    intent.putExtra(KEY_FRAGMENT, fragment.getName());
    intent.putExtra(KEY_TITLE, title);
    mTitle = title;
    return intent;
  }

  private void hideInputMethod(Context context) {

    View view = getCurrentFocus();

    // Hides only if focus is still on the view recorded at the press, so a release after focus
    // moved elsewhere leaves the keyboard alone.
    if (view != null && view == mFocusedView) {
      mFocusedView.clearFocus();
      InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(mFocusedView.getWindowToken(), 0);
      }
    }
  }

  /**
   * True when the touch lies outside the focused EditText. A touch left of, above or below the
   * field counts at once. A touch to the right of it must also be more than 40 px above or below
   * it. Example: field at (100, 200) sized 500x80, touch at (700, 250) is right of it but inside
   * 160..320 vertically, so false.
   */
  private boolean isShouldHideInput(MotionEvent event) {

    View v = getCurrentFocus();

    if (v instanceof EditText) {
      int[] locations = {0, 0};
      v.getLocationInWindow(locations);
      //locations[0]-横坐标 ，locations[1]-纵坐标，v.getWidth()-控件宽度，v.getHeight()-控件高度，
      // event.getX(),event.getY()-触摸位置坐标
      if (event.getX() > locations[0] + v.getWidth()) {
        return event.getY() < locations[1] - 40 || event.getY() > locations[1] + v.getHeight() + 40;
      }
      return event.getX() < locations[0] || event.getX() > locations[0] + v.getWidth() ||
          event.getY() < locations[1] || event.getY() > locations[1] + v.getHeight();
    }

    return false;
  }

  public static void launch(Activity activity, Class<? extends Fragment> fragment,
                            String title) {
    activity.startActivity(getLaunchIntent(activity, fragment, title));
  }

  private void launchFragment() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    String title = intent.getStringExtra(KEY_TITLE);
    if (!TextUtils.isEmpty(title)) {
      setActionTitle(title);
    }
    String cls = intent.getStringExtra(KEY_FRAGMENT);
    if (TextUtils.isEmpty(cls)) {
      return;
    }

    try {
      FragmentManager fragmentManager = getSupportFragmentManager();
      Fragment restored = fragmentManager.findFragmentById(R.id.sub_content);
      if (restored != null) {
        mFragment = restored;
        return;
      }
      // Any failure here, such as a bad class name, is printed and swallowed, leaving mFragment
      // null so back presses fall through to the default.
      mFragment = (Fragment) Class.forName(cls).newInstance();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // This runs on every onCreate; a fragment restored on recreation is kept, so replace only
      // runs when sub_content is empty.
      transaction.replace(R.id.sub_content, mFragment);
      transaction.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      mPendingCollapseKeyword = isShouldHideInput(event);
      if (mPendingCollapseKeyword) {
        mFocusedView = getCurrentFocus();
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (mPendingCollapseKeyword) {
        hideInputMethod(this);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public String[] getPermissionsToCheck() {
    return new String[0];
  }

  @Override
  public void onBackPressed() {
    if (mFragment != null) {
      if (mFragment instanceof BaseFragment) {
        BaseFragment fragment = (BaseFragment) mFragment;
        if (fragment.canHandleBackPressed()) {
          fragment.onBackPressed();
          return;
        }
      }
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before findViewById and launchFragment, which need the toolbar and
    // the sub_content container.
    setContentView(R.layout.sub_activity);
    mViewModel = new ViewModelProvider(this).get(SubViewModel.class);
    toolbar = findViewById(R.id.toolbar);
    toolbar.setOverflowIcon(getDrawable(R.drawable.more_vert));

    launchFragment();
  }

}
