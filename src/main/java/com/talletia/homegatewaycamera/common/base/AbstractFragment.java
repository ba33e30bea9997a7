/*
 * Base fragment that forwards each lifecycle callback to an overridable `onMy*` hook. Each hook
 * call is wrapped so that its exception is printed instead of propagating. Setup hooks (attach,
 * create, activity created, view-state restored, start, resume) run after the superclass call.
 * Teardown hooks (pause, stop, destroy view, destroy, detach) run before it, with the superclass
 * call in a finally block so that it always happens. Only view creation is abstract: the
 * subclass's view replaces the default.
 */
package com.talletia.homegatewaycamera.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * @note
 * <p>
 * 所有Fragment的基类。
 */

public abstract class AbstractFragment extends Fragment implements BaseUI
{
    /**
     * Activity创建完成.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        try
        {
            // Runs after the host activity's `onCreate` has returned, so the activity's views can
            // be looked up from this hook.
            this.onMyActivityCreated(savedInstanceState);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * on my activity created.
     *
     * @param savedInstanceState the saved instance state
     */
    public void onMyActivityCreated(final Bundle savedInstanceState)
    {
    }

    /**
     * 关联到.
     *
     * @param activity
     */
    @Override
    public void onAttach(final Context activity)
    {

        super.onAttach(activity);
        try
        {
            // The context is the host this fragment is attaching to; the superclass has already
            // recorded it.
            this.onMyAttach(activity);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * on my attach.
     *
     * @param activity the activity
     */
    public void onMyAttach(final Context activity)
    {
    }

    /**
     * on my create.
     *
     * @param savedInstanceState the saved instance state
     */
    public void onMyCreate(final Bundle savedInstanceState)
    {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // Called before any view exists, so it suits non-view setup such as reading arguments.
            this.onMyCreate(savedInstanceState);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 创建view.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
            savedInstanceState)
    {
        // The superclass result is kept as a fallback. If `onMyCreateView` throws, that fallback
        // view is returned instead.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        try
        {
            // Whatever the subclass returns, including null, becomes the fragment's view.
            v = this.onMyCreateView(inflater, container, savedInstanceState);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * on my create view.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the view
     */
    public abstract View onMyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 销毁.
     */
    @Override
    public void onDestroy()
    {
        try
        {
            // The subclass cleanup runs first; finally guarantees `super.onDestroy`, which the
            // fragment framework requires.
            this.onMyDestroy();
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

    /**
     * on my destroy.
     */
    public void onMyDestroy()
    {
    }

    /**
     * 销毁view.
     */
    @Override
    public void onDestroyView()
    {

        try
        {
            // Runs while the fragment's view still exists, so view references can be released here
            // before the superclass tears the view down.
            this.onMyDestroyView();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.onDestroyView();
        }
    }

    /**
     * on my destroy view.
     */
    public void onMyDestroyView()
    {
    }

    /**
     * 取消关联.
     */
    @Override
    public void onDetach()
    {
        try
        {
            // Last hook of the lifecycle; the host context is still attached while it runs.
            this.onMyDetach();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.onDetach();
        }
    }

    /**
     * on my detach.
     */
    public void onMyDetach()
    {
    }

    /**
     * 暂停.
     */
    @Override
    public void onPause()
    {
        try
        {
            // Runs before `super.onPause`, the reverse of the resume order, so pause work happens
            // while the fragment still counts as resumed.
            this.onMyPause();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            super.onPause();
        }
    }

    /**
     * on my pause.
     */
    public void onMyPause()
    {
    }

    /**
     * 恢复.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Runs after the superclass, when the fragment is already resumed and visible.
            this.onMyResume();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * on my resume.
     */
    public void onMyResume()
    {
    }

    /**
     * 开始.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            // Runs after the superclass, once the fragment is visible.
            this.onMyStart();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * on my start.
     */
    public void onMyStart()
    {
    }

    /**
     * 停止.
     */
    @Override
    public void onStop()
    {

        try
        {
            // Runs before the superclass; `super.onStop` is guaranteed by finally.
            this.onMyStop();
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
     * on my stop.
     */
    public void onMyStop()
    {
    }

    /**
     *
     * on view state restored.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        try
        {
            // Runs after saved view state (such as checkbox or text values) has been applied to
            // the views.
            this.onMyViewStateRestored(savedInstanceState);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * on my view state restored.
     *
     * @param savedInstanceState the saved instance state
     */
    public void onMyViewStateRestored(final Bundle savedInstanceState)
    {
    }

    protected View view;
}
