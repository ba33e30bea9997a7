/*
 * Lists the router's access devices that can still get a parental control rule, so the user can
 * pick one to set up. onCreate reads the MACs that already have a rule from the intent, attaches
 * the adapter and calls update. update shows a loading dialog and posts myAccessDevicesRunnable
 * one second later, which may fetch mesh data and then asks accessDev for the device list, or
 * reposts itself while offline. The list listener sends an arg2 = 0 message to
 * MyListRefreshHandler, which rebuilds wireLessData on the main thread and switches between the
 * empty view and the count view. Tapping a row starts ParentControlSettingActivity for a result,
 * and an OK from it is passed back as this screen closes.
 */
package com.talletia.homegatewayrouter.activity.ParentControl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.CPEMeshManger;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.netshare.model.Device;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;
import com.talletia.common.utils.camera.Connectivity;
import lib.zte.router.util.ZUtil;

public class ParentControlDeviceListActivity extends HomecareActivity
{
    private MyListAdapter adapter;
    private Handler listHandler;
    /**
     * Copy of accessDev's device rows, taken on each refresh and replaced with a new list each
     * time, unlike wireLessData.
     */
    private List<Map<String, Object>> mData = new ArrayList<>();
    /**
     * Filtered rows shown by the list. It is final and is cleared and refilled in place, so
     * MyListAdapter, which reads it directly, always sees the current contents.
     */
    private final List<Map<String, Object>> wireLessData = new ArrayList<>();
    private CPEAccessDevice accessDev;
    private RouterAbility ability = null;
    private ListView deviceList;
    private LoadingDialog loadingDialog = null;
    private LinearLayout device_num_layout;
    private LinearLayout no_device_layout;
    private TextView device_num;
    /**
     * MAC addresses from the "DeviceList" extra; rows with these MACs are left out. It is null
     * when the extra is missing, which the filter treats like an empty list.
     */
    private ArrayList<String> addedDeviceList;
    /**
     * Set by the mesh callback only when a fetch succeeds; rows whose MAC CPEMeshManger.isExist
     * finds in it are left out. It stays null until the first success.
     */
    private Device meshDevice;
    
    public ParentControlDeviceListActivity()
    {
        super(R.string.null_tilte, NewParentControlActivity.class,6);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // An OK from the settings screen ends the selection: the OK is forwarded to the caller and
        // this list closes. Any other result leaves the list open.
        if (resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, null);
            this.finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control_device_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.router_new_parent_control_newrdevice);
        Intent intent = getIntent();
        addedDeviceList = intent.getStringArrayListExtra("DeviceList");
        deviceList = findViewById(R.id.deviceList);
        device_num_layout = findViewById(R.id.device_num_layout);
        no_device_layout = findViewById(R.id.no_device_layout);
        device_num = findViewById(R.id.device_num);
        // ability stays null when there is no current CPE device, which turns off both the mesh
        // fetch and mesh filtering.
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null)
        {
            ability = cpeDevice.getRouterAbility();
        }
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        listHandler = new MyListRefreshHandler();
        adapter = new MyListAdapter(this);
        deviceList.setAdapter(adapter);
        update();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Leaving through the toolbar reports a cancel, so the caller can tell it apart from a
            // finished setting.
            setResult(RESULT_CANCELED, null);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onDestroy()
    {
        if (listHandler != null)
        {
            // Drops a pending delayed runnable or a queued refresh message, so neither touches
            // views after destroy.
            listHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    
    public class MyListAdapter extends BaseAdapter
    {
        private final Context context;
        
        public MyListAdapter(Context context)
        {
            this.context = context;
        }
        
        @Override
        public int getCount()
        {
            // The row count follows the filtered list, not mData.
            return wireLessData.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            final ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                v = View.inflate(context, R.layout.item_parentcontrol_device_list, null);
                holder.device_layout = v.findViewById(R.id.device_layout);
                holder.device_name = v.findViewById(R.id.device_name);
                holder.device_Logo = v.findViewById(R.id.device_Logo);
                v.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                v = convertView;
            }
            // Missing keys fall back to an empty string, so mac and name are never null here.
            final String mac = MapHelper.getListMapValue(wireLessData, position, "detailMacAddrValue", "");
            final String name = MapHelper.getListMapValue(wireLessData, position, "accessDeviceName", "");
            // Unnamed devices are shown by their MAC; the click handler uses the same fallback for
            // the "devicename" extra.
            if (TextUtils.isEmpty(name))
            {
                holder.device_name.setText(mac);
            }
            else
            {
                holder.device_name.setText(name);
            }
            // A case-insensitive match against the MAC that ZUtil reports for this phone adds the
            // "my" marker to the right of the name. The else branch clears it, because a recycled
            // view may still carry it.
            if (mac.equalsIgnoreCase(ZUtil.getMyMacAddr(ParentControlDeviceListActivity.this)))
            {
                Drawable right = getResources().getDrawable(R.drawable.my);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size.
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                holder.device_name.setCompoundDrawables(null, null, right, null);
            }
            else
            {
                holder.device_name.setCompoundDrawables(null, null, null, null);
            }
            // The logo resource id falls back to 0 when the row has none.
            holder.device_Logo.setImageResource(MapHelper.getListMapValue(wireLessData, position, "accessDeviceLogo", (Integer) 0));
            
            v.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(ParentControlDeviceListActivity.this, ParentControlSettingActivity.class);
                    if (TextUtils.isEmpty(name))
                    {
                        intent.putExtra("devicename", mac);
                    }
                    else
                    {
                        intent.putExtra("devicename", name);
                    }
                    // The MAC is always passed as ChildId, even when a name is shown.
                    intent.putExtra("ChildId", mac);
                    // Request code 0; onActivityResult does not check it.
                    startActivityForResult(intent, 0);
                }
            });
            return v;
        }
    }
    
    public final class ViewHolder
    {
        public ImageView device_Logo;
        public RelativeLayout device_layout;
        public TextView device_name;
    }
    
    private final Runnable myAccessDevicesRunnable = new Runnable()
    {
        
        @Override
        public void run()
        {
            //网状网络支持
            if (ability != null && ability.getMesh() == 1)
            {
                // The mesh fetch is not awaited, and the list request below starts right away.
                // meshDevice only changes on success, so a failed fetch keeps the earlier value.
                CPEBusinessAdapterAdapter.getMeshManage().getMeshData(new CPEMeshManger.GetMeshDataListener()
                {
                    
                    @Override
                    public void onGetMeshList(boolean success, Device device)
                    {
                        if (success)
                        {
                            meshDevice = device;
                        }
                    }
                });
            }
            if (Connectivity.isConnected(ParentControlDeviceListActivity.this))
            {
                accessDev.listAccessDevices(myAccessDeviceListener);
            }
            else
            {
                // While offline the runnable retries after listTimeInterval seconds; for example,
                // a value of 5 reposts it 5000 ms later. The loading dialog stays up in the
                // meantime.
                listHandler.postDelayed(this, accessDev.listTimeInterval() * 1000);
            }
        }
    };
    private final CPEAccessDevice.GetAccessDeviceListener myAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener()
    {
        
        @Override
        public void onGetAccessDevice()
        {
            // Skips the refresh when the activity is already closing.
            if (isFinishing())
            {
                return;
            }
            refreshUI(0);
            // Cancels any retry still queued, so one successful listing ends the polling.
            listHandler.removeCallbacks(myAccessDevicesRunnable);
        }
    };
    
    public class MyListRefreshHandler extends Handler
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            // Only arg2 == 0, the value refreshUI(0) sends, triggers a rebuild; other messages go
            // straight to the base handler.
            if (msg.arg2 == 0)
            {
                wireLessData.clear();
                mData = new ArrayList<>(accessDev.getAccessDeviceData());
                for (int i = 0; i < mData.size(); i++)
                {
                    String mac = MapHelper.getListMapValue(mData, i, "detailMacAddrValue", "");
                    // On a mesh-capable router, mesh nodes are dropped first and then MACs already
                    // in addedDeviceList. Example: data A, B, C with addedDeviceList [A] and C a
                    // mesh node gives [B]. The same input on a router without mesh ability gives
                    // [B, C].
                    if (ability != null && (ability == null || ability.getMesh() == 1))
                    {
                        if (CPEMeshManger.isExist(mac, meshDevice))
                        {
                            continue;
                        }
                        if (addedDeviceList == null || addedDeviceList.isEmpty())
                        {
                            wireLessData.add(mData.get(i));
                        }
                        else if (!addedDeviceList.contains(mac))
                        {
                            wireLessData.add(mData.get(i));
                        }
                    }
                    else if ((addedDeviceList != null) && (!addedDeviceList.isEmpty()))
                    {
                        if (!addedDeviceList.contains(mac))
                        {
                            wireLessData.add(mData.get(i));
                        }
                    }
                    else
                    {
                        wireLessData.add(mData.get(i));
                    }
                }
              // An empty result hides the list and the count and shows the no-device layout
              // instead.
              if (wireLessData.isEmpty())
                {
                    deviceList.setVisibility(View.GONE);
                    device_num_layout.setVisibility(View.GONE);
                    no_device_layout.setVisibility(View.VISIBLE);
                }
                else
                {
                    deviceList.setVisibility(View.VISIBLE);
                    device_num_layout.setVisibility(View.VISIBLE);
                    no_device_layout.setVisibility(View.GONE);
                    /*得到资源串*/
                    String format = getString(R.string.router_new_parent_device_list_num);                    /*进行格式化*/
                    // The count resource is a format string filled with the row count, for example
                    // 3 for three rows.
                    device_num.setText(String.format(format, wireLessData.size()));
                }
                // Dismisses the dialog opened in update once the first rebuild finishes.
                removeLoadingDialog(loadingDialog);
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    }
    
    /**
     * listHandler was created in onCreate, so this message is handled on the main thread whatever
     * thread called the listener.
     */
    private void refreshUI(int msgWhat)
    {
        if (listHandler != null)
        {
            Message msg = listHandler.obtainMessage();
            msg.arg2 = msgWhat;
            listHandler.sendMessage(msg);
        }
    }
    
    private void update()
    {
        // The helper takes the current dialog and returns the one to keep; it is stored so the
        // handler can remove it later.
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog,
            getString(R.string.dialog_tip));
        // The first list request starts one second after the dialog appears.
        listHandler.postDelayed(myAccessDevicesRunnable, 1000 * 1);
    }
}
