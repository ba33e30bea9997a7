/*
 * A fixed-width TextView that shows one Device tree node as white, centred text on a node
 * background, with an optional icon above the text chosen by device kind. setTreeNode binds the
 * node, copying its focus flag into the selected state and its device type string into the text.
 * setDeviceType is a separate call, and setTreeNode does not change the icon.
 */
package com.talletia.netshare.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.netshare.model.Device;
import com.talletia.netshare_router.model.NodeModel;

@SuppressLint("AppCompatCustomView")
public class NodeView extends TextView {
    public NodeModel<Device> treeNode=null;

    public NodeView(Context context) {
        this(context,null);
    }

    public NodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
        // Padding and width are raw pixels, so their size on screen varies with screen density,
        // while the text size is given in dp.
        setPadding(12,10,12,10);
        setBackground(context.getResources().getDrawable(R.drawable.zte_share_drawable_node_view_bg));
        setWidth(400);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setGravity(Gravity.CENTER);
    }

    public NodeModel<Device> getTreeNode() {
        return treeNode;
    }

    /**
     * Puts the icon in the top compound-drawable slot and clears the other three. TYPE_OTHER, and
     * any constant without its own case, gets the generic equipment icon. A null type throws,
     * since switching on a null enum raises a NullPointerException.
     */
    public void setDeviceType(CONNECT_DEVICE_TYPE type) {
        switch (type) {
            case TYPE_BOX:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_iptv),null, null);
                break;
            case TYPE_PC:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_computer),null, null);
                break;
            case TYPE_ROUTER:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_router), null, null);
                break;
            case TYPE_GETEWAY:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_gateway),null, null);
                break;
            case TYPE_PHONE:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_phone),null, null);
                break;
            case TYPE_WIFI:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_ico_wifi),null, null);
                break;
            default:
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zte_share_mip_other_equipment),null, null);
        }
    }

    public void setTreeNode(NodeModel<Device> treeNode) {
        this.treeNode = treeNode;
        setSelected(treeNode.isFocus());
        setText(treeNode.getValue().getDeviceType());
    }
}
