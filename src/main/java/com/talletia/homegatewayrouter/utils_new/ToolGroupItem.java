/*
 * Plain data holder for one tool entry, made of an id, a class name, image, name and tip resource
 * ids, a status, a type and a click listener, all of which the constructor fills in.
 */
package com.talletia.homegatewayrouter.utils_new;

import android.view.View;

public class ToolGroupItem {
	public static final int LOADING = 0;
	public static final int SHOW = 1;
	public static final int HIDE = 2;
	public static final int ERROR = 3;
	final public int id;
	public String className;
	public int type;
	public int nameID;
	public int imgID;
	public int status;
	public View.OnClickListener listener;
	/**
	 * The constructor does not set this, so it stays false until a caller assigns it.
	 */
	public boolean bDoNext;
	public int tipsID;

	public ToolGroupItem(int id,
						 String className,
						 int imgID,
						 int nameID,
						 int status,
						 int type,
						 int tipsID,
						 View.OnClickListener listener) {
		this.id = id;
		this.imgID = imgID;
		this.nameID = nameID;
		this.listener = listener;
		this .status = status;
		this.className = className;
		this.type = type;
		this.tipsID = tipsID;
	}
}
