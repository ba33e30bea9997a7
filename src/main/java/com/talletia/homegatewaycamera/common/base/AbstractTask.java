package com.talletia.homegatewaycamera.common.base;

import android.content.Context;

/**
 * @note
 * 这个对象，有点像AsyncTask，
 * 它所谓后台任务
 * 实现了可以灵活传递参数和context
 * 同时，支持统一风格的-task前-task后
 */

public abstract class AbstractTask<P> implements Runnable
{
    /**
     * 在run之后，在finally中被调用，保证必定运行.
     *
     * @param param
     * @throws Exception
     */
    public abstract void taskFin(P param) throws Exception;

    /**
     * 任务主体.
     *
     * @param param
     * @throws Exception
     */
    public abstract void taskRun(P param) throws Exception;

    /** 参数. */
    public P param = null;
    /** 上下文. */
    public Context context = null;

    /**
     * Gets the context.
     *
     * @return the context
     */
    public Context getContext()
    {
        return this.context;
    }

    /**
     * Gets the param.
     *
     * @return the param
     */
    public P getParam()
    {
        return this.param;
    }

    /**
     * Exceptions from taskRun are logged, and taskFin always runs afterwards. An exception from
     * taskFin is logged too, so run never lets an Exception escape. An Error from taskRun still
     * runs taskFin and then propagates.
     */
    @Override
    public void run()
    {
        try
        {
            // The param field is read when the task runs, so a setParam before run changes it.
            // taskFin receives that same value.
            this.taskRun(this.param);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                this.taskFin(this.param);
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets the context.
     *
     * @param context the new context
     */
    public void setContext(final Context context)
    {
        this.context = context;
    }

    /**
     * Sets the param.
     *
     * @param param the new param
     */
    public void setParam(final P param)
    {
        this.param = param;
    }

    /**
     * 构造函数，不传参数和context.
     */
    public AbstractTask()
    {
    }

    /**
     * 构造函数，传递参数.
     *
     * @param param 参数
     */
    public AbstractTask(final P param)
    {
        // With P as an object type, new Task(null) matches both this constructor and the Context
        // one, so the call needs a cast.
        this.param = param;
    }

    /**
     * 构造函数，传递context.
     *
     * @param context 上下文
     */
    public AbstractTask(final Context context)
    {
        this.context = context;
    }

    /**
     * 构造函数，传递参数和context.
     *
     * @param param   参数
     * @param context 上下文
     */
    public AbstractTask(final P param, final Context context)
    {
        this.param = param;
        this.context = context;
    }
}
