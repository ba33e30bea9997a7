/*
 * A styled TextView for one tree node. The constructor fixes white centered text, padding, a
 * 400-pixel width and the background. setTreeNode shows the device type and focus state, and
 * setDeviceType puts a matching icon above the text.
 */
package com.talletia.netshare_router.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.model.NodeModel;

@SuppressLint("AppCompatCustomView")
public class NodeView extends TextView {

	public NodeModel<Device> treeNode = null;

	public NodeView(Context context) {
		this(context, null);
	}

	public NodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTextColor(Color.WHITE);
		// Padding and setWidth take raw pixels, unlike the 13 dip text size, so the box's size
		// changes with screen density.
		setPadding(12,10,12,10);
		setBackground(context.getResources().getDrawable(R.drawable.hrouter_view_share_node_bg));
		setWidth(400);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		setGravity(Gravity.CENTER);
	}

	public NodeModel<Device> getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(NodeModel<Device> data) {
		this.treeNode = data;

		// The selected state mirrors the node's focus flag, and both data and its value must be
		// non-null.
		setSelected(treeNode.isFocus());
		setText(data.getValue().getDeviceType());
	}


	/**
	 * Each type sets one drawable on the top edge and clears the other three. TYPE_OTHER and any
	 * unlisted value share the generic icon.
	 */
	public void setDeviceType(CONNECT_DEVICE_TYPE deviceType){
		switch (deviceType){
			case TYPE_GETEWAY:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_gateway), null, null);
				break;
			case TYPE_ROUTER:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_router), null, null);
				break;
			case TYPE_BOX:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_iptv), null, null);
				break;
			case TYPE_PC:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_computer), null, null);
				break;
			case TYPE_PHONE:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_phone), null, null);
				break;
			case TYPE_WIFI:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_ico_wifi), null, null);
				break;
			case TYPE_OTHER:
			default:
				setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.hrouter_img_share_other_equipment), null, null);
				break;
		}
	}
}
