/*
 * Renders one tree node as an inflated card that shows the device's names, its connected-device
 * count and its image. The constructor picks a layout from the node's Device and binds its child
 * views, and updataNodeView fills them in. updataTreeNode reuses the same card for another node
 * without inflating again, so the layout chosen at construction stays.
 */
package com.talletia.netshare_router.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare_router.utils.RouterGlideUrl;

import java.io.File;
import java.text.SimpleDateFormat;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.router.business.CPEManage;

public class NodeLinearLayoutView extends LinearLayout {


	public boolean isMaster;
	public TextView firstName;
	public TextView threeName;
	public ImageView imageView;
	public TextView circleNum;
	public TextView routerType;
	private Context context;
	public final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");


	public NodeModel<Device> treeNode = null;

	public NodeLinearLayoutView(Context context, NodeModel<Device> data) {
		super(context);
		this.context = context;
		isMaster=false;
		View handelView=null;
		// An internet (first) node takes priority over the master flag, and isMaster is set only
		// for the master layout.
		if (data.getValue().isFirst()) {
			// Inflating with this as root attaches the layout and returns this view. Every layout
			// must therefore hold the five ids below for setText to work.
			handelView = LayoutInflater.from(context).inflate(com.talletia.homegatewayrouter.R.layout.hrouter_netshare_internet_node,this);
		} else {
			if (data.getValue().isMaster()) {
				isMaster=true;
				handelView = LayoutInflater.from(context).inflate(R.layout.hrouter_netshare_master_node,this);
			} else {
				handelView = LayoutInflater.from(context).inflate(R.layout.hrouter_netshare_big_node,this);
			}
		}
		firstName = handelView.findViewById(R.id.name);
		threeName = handelView.findViewById(R.id.connectType);
		imageView = handelView.findViewById(R.id.topMap);
		circleNum = handelView.findViewById(R.id.access_device_num);
		routerType = handelView.findViewById(R.id.router_type);

		treeNode = data;
		updataNodeView();
	}

	private void updataNodeView() {
		CPEManage.getInstance().getCurrentCPEDeivce();

		setSelected(treeNode.isFocus());
		// The first node passes an empty first name, which setText then hides.
		if(treeNode.getValue().isFirst()) {
			setText("",treeNode.getValue().getSecondName(),treeNode.getValue().getThreeName(),treeNode.getValue().getTotalSTANumber(),treeNode.getValue().isSupportMesh());
		} else {
			setText(treeNode.getValue().getFirstName(),treeNode.getValue().getSecondName(),treeNode.getValue().getThreeName(),treeNode.getValue().getTotalSTANumber(),treeNode.getValue().isSupportMesh());
		}
		// A getIsDev value of 1 loads a remote router image cached under routerImgPath/realType/.
		// Other nodes show the local logo resource.
		if(treeNode.getValue().getIsDev()==1) {
            final String deviceName = treeNode.getValue().getRealType();
            String path = treeNode.getValue().getRouterImgPath()+File.separator+deviceName+File.separator;
            String deviceImage = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
            String oid = treeNode.getValue().getOid();
            String imageName = "meshRouter";
            // The "w_" prefix applies only to a non-mesh device with a non-null oid whose real
            // type and oid prefix both match the literals. For example, "meshRouter" becomes
            // "w_meshRouter".
            if(!treeNode.getValue().isSupportMesh()&&oid!=null) {
				if("E8820V2".equals(deviceName)&&oid.startsWith("HN5E")) {
					imageName = "w_"+imageName;
				}
			}
            new RouterGlideUrl(context, R.drawable.hrouter_img_mesh_router_s,imageName,deviceImage,deviceName,path,imageView).showImage();
		} else {
			setImageView(treeNode.getValue().getLogo());
		}
	}

	public NodeModel<Device> getTreeNode() {
		return treeNode;
	}
	public void setImageView(int resId) {
		imageView.setImageResource(resId);
	}

	public void setText(String firstNameText ,String name, String connectType,int num,boolean isSupportMesh) {
		if (TextUtils.isEmpty(firstNameText)) {
			firstName.setVisibility(View.GONE);
		} else {
			firstName.setText(firstNameText);
			firstName.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(connectType)) {
			threeName.setVisibility(View.GONE);
		} else {
			threeName.setText(connectType);
			threeName.setVisibility(View.VISIBLE);
		}
		// The count shows only for mesh devices with a non-zero number. routerType is hidden for
		// non-mesh devices and nothing here makes it visible again, so a reused card keeps it
		// hidden.
		if(isSupportMesh) {
			if(num==0) {
				circleNum.setVisibility(View.GONE);
			} else {
				circleNum.setText(String.valueOf(num));
				circleNum.setVisibility(View.VISIBLE);
			}
		} else {
			circleNum.setVisibility(View.GONE);
			routerType.setVisibility(View.GONE);
		}

	}

	public void updataTreeNode(NodeModel<Device> node){
		treeNode = node;
		updataNodeView();
	}
}
