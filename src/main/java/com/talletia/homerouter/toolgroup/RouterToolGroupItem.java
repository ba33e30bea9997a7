/*
 * Holds one tool entry's data: icon and name resource ids, a status, a class name, a type, a tips
 * id and a click listener. The constructor sets every field except bDoNext, which stays false
 * until assigned.
 */
package com.talletia.homerouter.toolgroup;

import android.view.View;

public class RouterToolGroupItem {
    public int imgID;
    public int nameID;
    public int status;
    public String className;
    /**
     * Final, so the constructor is the only place id is set, and an item keeps the same id for its
     * whole life.
     */
    public final int id;
    public int type;
    /** Not part of the item's JSON (the settings screen gets the items so): a listener holds its screen. */
    public transient View.OnClickListener listener;
    public boolean bDoNext;
    public String tipsID;
    public static final int LOADING = 0;
    public static final int SHOW = 1;
    public static final int HIDE = 2;
    public static final int ERROR = 3;
    public static final int DISABLE = 4;
    public RouterToolGroupItem(int id, String className, int imgID, int nameID, int status, int type, String tipsID,
                               View.OnClickListener listener){
        this.id = id;
        this.imgID = imgID;
        this.nameID = nameID;
        this.listener = listener;
        this.status = status;
        this.className = className;
        this.type = type;
        this.tipsID = tipsID;
    }
}
