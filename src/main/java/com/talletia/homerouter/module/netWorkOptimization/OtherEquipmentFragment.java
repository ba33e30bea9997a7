/*
 * Lists the access devices reported by the router manager and lets the user go back or continue to
 * the fault detection screen. onCreateView builds the list and asks the manager for devices; the
 * callback copies the manager's data into mOnlineData and sends a message whose handler gives that
 * list to the adapter. Cancel pops the fragment back stack, and OK opens FaultDetectionWlan.
 */
package com.talletia.homerouter.module.netWorkOptimization;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.module.netWorkOptimization.adapter.OtherDeviceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;

public class OtherEquipmentFragment extends Fragment {
    /**
     * Latest copy of the access device data; each callback replaces it as a whole instead of
     * editing it.
     */
    private List<Map<String, Object>> mOnlineData = new ArrayList<>();
    private RecyclerView mLvDeviceList;
    private OtherDeviceAdapter adapter;
    private TextView mTxtCancel;
    private TextView mTxtOk;
    private CPEAccessDevice mCpeAccessDevice;
    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * fragment; message 1 passes mOnlineData to the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //更新列表
                adapter.setOnlineData(mOnlineData);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so the manager exists before onCreateView calls initData.
        mCpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.other_epuipment_fragment, null);
        initView(root);
        // initView must run first, because the request's callback ends in the handler using
        // adapter.
        initData();
        return root;
    }

    private void initData() {
        mCpeAccessDevice.listFiterAccessDevices(m_GetAccessDeviceListener);
    }

    private void initView(View view) {
        mLvDeviceList = view.findViewById(com.talletia.homegatewayrouter.R.id.deviceList);
        mTxtCancel = view.findViewById(com.talletia.homegatewayrouter.R.id.txt_cancel);
        mTxtOk = view.findViewById(com.talletia.homegatewayrouter.R.id.txt_ok);

        mLvDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new OtherDeviceAdapter(getContext());
        mLvDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OtherDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });


        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous entry on the activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the intent with the application context and starts it from this fragment.
                Intent intent = new Intent(AppApplication.appContext, FaultDetectionWlan.class);
                startActivity(intent);
            }
        });
    }


    private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onGetAccessDevice() {
            // The refresh is posted to the handler from a new thread; mOnlineData is reassigned on
            // the callback's own thread, and the handler reads whatever reference the field holds
            // when it processes the message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).start();
            // Wraps the manager's data in a new ArrayList, so later additions or removals in the
            // manager's list do not reach the adapter through this field.
            mOnlineData = new ArrayList<>(mCpeAccessDevice.getAccessDeviceData());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
