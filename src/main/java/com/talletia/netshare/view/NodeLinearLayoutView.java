/*
 * Renders one Device tree node as an inflated card with up to three text lines and an image.
 * updataNodeView refreshes the selection, text and image from treeNode. Nodes with getIsDev() == 1
 * get a router picture through RouterGlideUrl, and all others get a drawable resource from
 * getLogo.
 */
package com.talletia.netshare.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.netshare.model.Device;
import com.talletia.netshare_router.model.NodeModel;
import com.talletia.netshare.utils.RouterGlideUrl;

import java.io.File;
import java.text.SimpleDateFormat;

public class NodeLinearLayoutView extends LinearLayout {
    public TextView firstName;
    public TextView secondName;
    public TextView threeName;
    public ImageView imageView;
    private Context context;
    public NodeModel<Device> treeNode=null;
    public final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public NodeLinearLayoutView(Context context,NodeModel<Device> treeNode) {
        super(context);
        this.context = context;
        View inflate;
        // The layout is chosen only here, from the first node's isBigPic.
        if(treeNode.getValue().isBigPic()){
            inflate =  LayoutInflater.from(context).inflate(R.layout.layout_zte_share_big_node, this);
        }else{
            inflate =  LayoutInflater.from(context).inflate(R.layout.layout_zte_share_node, this);
        }

        // These ids must exist in both layouts, because either one may have been inflated.
        firstName = inflate.findViewById(R.id.name);
        secondName = inflate.findViewById(R.id.mac);
        threeName = inflate.findViewById(R.id.connectType);
        imageView = inflate.findViewById(R.id.topMap);
        this.treeNode=treeNode;
        updataNodeView();
    }

    private void updataNodeView(){
        setSelected(treeNode.isFocus());
        setText(treeNode.getValue().getFirstName(), treeNode.getValue().getSecondName(), treeNode.getValue().getThreeName());
        if(treeNode.getValue().getIsDev() == 1){
            String realType = treeNode.getValue().getRealType();
            // Images are cached per model: the router image path, then realType, then a trailing
            // separator.
            String dirPath = treeNode.getValue().getRouterImgPath()+File.separator+realType+File.separator;
            String ip = treeNode.getValue().getIP();
            String oid=treeNode.getValue().getOid();

            String imgName;
            // Only the one model string checked here, with no mesh support and an oid starting
            // with the given prefix, uses the w_ prefixed name; a null oid falls to the plain
            // name. Example: that model with oid "HN5E…" and no mesh gives "w_meshRouter".
            if(!treeNode.getValue().isSupportMesh() && oid != null
                    && "E8820V2".equals(realType) && oid.startsWith("HN5E")){
                imgName="w_"+ "meshRouter";
            }else{
                imgName="meshRouter";
            }

            // Each refresh creates a new loader; on a hit the image comes from disk, otherwise it
            // is downloaded and saved for the next call.
            new RouterGlideUrl(context,R.drawable.router_mesh_router_s,imgName,ip,realType,dirPath,imageView).showImage();
        }else{
            setImageView(treeNode.getValue().getLogo());
        }
    }

    public NodeModel<Device> getTreeNode() {
        return treeNode;
    }


    public void setImageView(int imageView) {
        this.imageView.setImageResource(imageView);
    }

    /**
     * A line is hidden with GONE, so it takes no space, when its text is null or empty, and shown
     * again otherwise, so a rebound view keeps no stale lines.
     */
    public void setText(String firstName,String secondName,String threeName) {
        if(TextUtils.isEmpty(firstName))
            this.firstName.setVisibility(View.GONE);
        else {
            this.firstName.setText(firstName);
            this.firstName.setVisibility(View.VISIBLE);
        }

        if ( TextUtils.isEmpty(secondName))
            this.secondName.setVisibility(View.GONE);
        else {
            this.secondName.setText(secondName);
            this.secondName.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(threeName))
            this.threeName.setVisibility(View.GONE);
        else{
            this.threeName.setText(threeName);
            this.threeName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds to another node without reinflating, so the big or normal layout picked in the
     * constructor stays even if the new node's isBigPic differs.
     */
    public void updataTreeNode(NodeModel<Device> treeNode) {
        this.treeNode = treeNode;
        updataNodeView();
    }
}
