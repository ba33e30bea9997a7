/*
 * Template base activity that forwards each lifecycle callback to an overridable `onMy*` hook.
 * Each hook call is wrapped so that its exception is printed rather than thrown. Create, start,
 * resume and pause hooks run after the superclass method, so the theme, tint, registration and
 * `isResume` are already updated. Stop and destroy hooks run before the superclass method, in a
 * finally block. The Back key and the toolbar home button both close the screen with the same push
 * animation pair.
 */
package com.talletia.homegatewaycamera.common.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.talletia.homegatewaycamera.common.HomecareActivity;

/**
 *  @note
 *           所有Activity的基类，服务于业务，实现了onCreate、onPause等常用的方法。
 *           业务Activity继承本类即可。
 *                          SubActivity extends AbstractActivity
 *                           {
 *                                  public SubActivity()
 *                                         {
 *                                                 super(SubActivity.class);
 *                                          }
 *                                  }
 *
 *          关于初始化，onMyCreate在onCreate之后，于onStart之前调用，如果需要在onResume时也调用初始化的相关方法，
 *          可以调用onMyResume()同样的方法
 */

public abstract class AbstractActivity extends HomecareActivity implements BaseUI
{
    /**
     * 使用蓝色背景actionBar主题.
     *
     * @param clazz 子类自己.
     */
    public AbstractActivity(final Class clazz)
    {
        // Without an explicit theme the blue toolbar style (code 2) is used. The title is null, so
        // `onCreate` sets no title.
        super(null, clazz, HasBlueToolBarThings);
    }
    /**
     * Subclasses pass one of the `HomecareActivity` theme codes; code 7 also skips status-bar
     * tinting.
     */
    public AbstractActivity(final Class clazz, final @ThemeProperty int theme)
    {
        super(null, clazz, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Super runs first, so theme, tint and registration are in place before onMyCreate
        // inflates the layout. An exception from onMyCreate is logged and the activity is finished.
        super.onCreate(savedInstanceState);
        try
        {
            onMyCreate(savedInstanceState);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 相当于onCreate之后，onStart之前.
     *
     * @param savedInstanceState
     */
    public abstract void onMyCreate(Bundle savedInstanceState);

    @Override
    public void onDestroy()
    {
        try
        {
            // The subclass cleanup runs while the activity is still intact. The finally block
            // makes sure `super.onDestroy` runs even when the hook throws, which Android requires.
            onMyDestroy();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.onDestroy();
        }
    }

    public void onMyDestroy()
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back is consumed here: the slide-out animation pair is requested, the activity
            // finishes, and the superclass key handler is never reached for this key.
            case KeyEvent.KEYCODE_BACK:
                overridePendingTransition(com.talletia.homegatewaycamera.R.anim.push_left_in, com.talletia.homegatewaycamera.R.anim.push_right_out);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow behaves exactly like the Back key.
            case android.R.id.home:
                overridePendingTransition(com.talletia.homegatewaycamera.R.anim.push_left_in, com.talletia.homegatewaycamera.R.anim.push_right_out);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        // `super` runs first, so `isResume` is already false when `onMyPause` executes.
        super.onPause();
        try
        {
            onMyPause();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * onPause的时候你碰到想做的事情，例如，退出登录之类的事情，可以重写这个方法.
     */
    public void onMyPause()
    {
    }

    @Override
    public void onResume()
    {
        // `super` runs first, so `isResume` is true and the MQTT start has been attempted before
        // `onMyResume`.
        super.onResume();
        try
        {
            onMyResume();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * onResume之后执行.
     */
    public void onMyResume()
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            onMyStart();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * onStart之后执行.
     */
    public void onMyStart()
    {
    }

    @Override
    public void onStop()
    {
        try
        {
            // The hook runs before the activity stops; `super.onStop` in finally always follows.
            onMyStop();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.onStop();
        }
    }

    /**
     * onStop之前执行.
     */
    public void onMyStop()
    {
    }

}
