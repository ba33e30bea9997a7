/*
 * Shows a two-item tool grid for one mesh sub-router: rebooting it and opening its extended-lamp
 * screen. onCreate fills the item labels, and onCreateView pairs them with the icons in imageRes
 * and binds them to a GridView. The click listener acts on the sub-router MAC set through
 * setMeshDevice, or on an empty MAC if none was set. A successful reboot response closes the host
 * activity.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.RouterExtendLampActivity;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.entity.MeshDevice;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONObject;

public class SubToolboxFragment extends HomecareFragment implements ResponseListener {
    private View view;

    /**
     * Icons indexed in parallel with name, with position 0 for reboot and position 1 for the lamp;
     * the click handler relies on this order.
     */
    private int[] imageRes = {R.drawable.router_toolbox_17, R.drawable.indicator_light};

    /**
     * Labels added in onCreate in the same order as imageRes. onCreateView reads one label per
     * icon, so this list must hold at least as many entries as there are icons.
     */
    private ArrayList<String> name = new ArrayList<>();

    private MeshDevice meshDevice;

    public static SubToolboxFragment newInstance() {
        return new SubToolboxFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name.add(getString(R.string.router_sub_device_reboot));
        name.add(getString(R.string.router_extend_lamp));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subtool, container, false);
        view.setFitsSystemWindows(true);
        GridView gridView = view.findViewById(R.id.grid_view);
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < imageRes.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("itemImage", imageRes[i]);
            item.put("itemText", name.get(i));
            items.add(item);
        }

        // SimpleAdapter binds each map's itemImage to the ImageView and its itemText to the
        // TextView, pairing keys and view IDs by their positions in the two arrays.
        SimpleAdapter adapter = new SimpleAdapter(getActivity()
                , items//数据来源
                , R.layout.fragment_subtool_item

                , new String[]{"itemImage", "itemText"}

                //子项布局中一个ImageView和一个TextView的ID
                , new int[]{R.id.img_shoukuan, R.id.txt_shoukuan});

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String meshDeviceMac = "";
                if (position == 0) {
                    CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
                    // Sends the reboot command for the sub-router MAC through the current CPE
                    // device; the reply reaches the ZCallback through a handler obtained from
                    // RouterWorkThread.
                    device.callSetParmMethod(RouterSetJsonApi.setSubRouterReboot(null, meshDevice != null ? meshDevice.getMac() : meshDeviceMac), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                        @Override
                        public void handleMessage(ZNetResult result) {
                            // Closes the activity only when the transport result is OK, a JSON
                            // body is present, the parsed response reports success and the
                            // fragment is still attached; any other outcome is ignored.
                            if (null != result && result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
                                JSONObject jsonObj = result.response;
                                if (null != jsonObj) {
                                    ZResponse response0 = ZResponse.parseResponse(jsonObj);
                                    if (response0.getResult() && getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        }
                    }), 10, false, false);


                } else if (position == 1) {
                    // The lamp screen receives isSubRouter set to true and the sub-router MAC as
                    // extras.
                    Intent intent = new Intent(getActivity(), RouterExtendLampActivity.class);
                    intent.putExtra("isSubRouter", true);
                    intent.putExtra("mac", meshDevice != null ? meshDevice.getMac() : meshDeviceMac);
                    getActivity().startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onError(String requestId, int errorCode, String errorMessage) {
    }

    @Override
    public void onSuccess(String requestId, Object response) {
    }

    /**
     * Set this before any grid item is clicked; otherwise both actions use an empty MAC.
     */
    public void setMeshDevice(MeshDevice meshDevice) {
        this.meshDevice = meshDevice;
    }
}
