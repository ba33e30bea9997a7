/*
 * One entry in the router tool box: resource ids for its name and image, a class name to launch, a
 * click listener, a plug-in flag and a display status. Only id is fixed after construction.
 */
package com.talletia.homegatewayrouter.entity;

import android.view.View;

/**
 * 路由器工具箱项
 */
public class RouterToolBoxItem {

    public final int          id;//工具的ID

    public  int               nameID;//名称

    public  int               imgID;//图片

    public  boolean           bPlug;//插件还是原生

    public  String            className;//启动类

    public  View.OnClickListener          listener;//点击监听

    /**
     * One of LOADING, SHOW, HIDE or ERROR below.
     */
    public  int                            status;//状态

    /**
     * Not set by the constructor, so it starts false.
     */
    public  boolean                        bDoNext;


    public static final int    LOADING = 0;

    public static final int    SHOW = 1;

    public static final int    HIDE = 2;

    public static final int    ERROR = 3;




    public RouterToolBoxItem(int id ,String className, int imgID, int nameID , int status,boolean bPlug,
                             View.OnClickListener listener)
    {
        this.id     = id;
        this.imgID  = imgID;
        this.nameID = nameID;
        this.listener = listener;
        this.status = status;
        this.className = className;
        this.bPlug = bPlug;

    }
}
