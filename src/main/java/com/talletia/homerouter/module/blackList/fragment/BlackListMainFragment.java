/*
 * Shows the router's blacklist and lets the user restore a device, or open BlackListDeviceFragment
 * to add one. onResume requests the list with listBlack, and m_GetBlackDeviceListener forwards
 * completion as GET to RefreshHandler, which copies the library's blacklist and redraws. Restoring
 * a row first asks for confirmation, remembers the row's position in modifyIndex and calls
 * delBlack with the row's instName. m_DelBlackListener removes that row from the library data when
 * the router reports success, then sends DEL to redraw. After either message, an empty or null
 * list triggers another listBlack.
 */
package com.talletia.homerouter.module.blackList.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.utils.MapHelper;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;

public class BlackListMainFragment extends Fragment
{
    /**
     * Message codes for RefreshHandler: GET after a fetch completes, DEL after a removal attempt.
     */
    private final int GET = 0;
    private final int DEL = 1;
    private LinearLayout bLLoadingLayout;
    private LinearLayout bLNoContentLayout;
    private LinearLayout bLListLayout;
    private RelativeLayout bLFunctionLayout;
    private ImageView bLLoadingView;
    private RecyclerView bLListRV;
    private BlackListAdapter blackListAdapter;
    private CPEAccessDevice cpeAccessDevice;
    private AnimationDrawable loadingDrawable;
    private TextView bLListNumTV;
    private Button bLAddButton;
    private Handler refreshHandler;
    /**
     * Rows currently shown. It stays null until the first GET or DEL, and refreshListView treats
     * null as empty.
     */
    private List<Map<String, Object>> blackListData;
    /**
     * Adapter position of the row being restored. It is set before delBlack and read by its
     * callback, and stays -1 until the first restore.
     */
    private int modifyIndex = -1;
    private LoadingDialog loadingDialog;

    /**
     * Asynchronous; completion arrives through m_GetBlackDeviceListener.
     */
    private void getBlacklistData()
    {
        cpeAccessDevice.listBlack(m_GetBlackDeviceListener);
    }

    /**
     * The adapter is a fragment field, so a recreated view reuses the existing adapter.
     */
    private void initRecycleView()
    {
        if (blackListAdapter == null)
        {
            blackListAdapter = new BlackListAdapter();
        }
        bLListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        bLListRV.setAdapter(blackListAdapter);
        bLListRV.setNestedScrollingEnabled(false);
    }

    /**
     * The loading image must hold an AnimationDrawable, or the cast throws. The add button opens
     * BlackListDeviceFragment by class name through BaseActivity.startActivity; coming back here
     * triggers onResume, which fetches again.
     */
    private void initView()
    {
        loadingDrawable = (AnimationDrawable) (bLLoadingView.getDrawable());
        loadingDrawable.start();

        bLAddButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BaseActivity.startActivity(getActivity(), BlackListDeviceFragment.class.getCanonicalName(), null, true);
            }
        });
    }

    /**
     * Hides the loading layout, shows the function layout, then shows either the list with its
     * count or the no-content layout. For example, 3 entries set the count text from 3, while null
     * or 0 entries leave the count text as it was.
     */
    private void refreshListView()
    {
        blackListAdapter.setData(blackListData);
        blackListAdapter.notifyDataSetChanged();
        bLLoadingLayout.setVisibility(View.GONE);
        bLFunctionLayout.setVisibility(View.VISIBLE);
        if (blackListData == null || blackListData.isEmpty())
        {
            bLListLayout.setVisibility(View.GONE);
            bLNoContentLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bLListNumTV.setText(String.format(getString(R.string.hrouter_string_black_list_main_list_num_text), blackListData.size()));
            bLListLayout.setVisibility(View.VISIBLE);
            bLNoContentLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        refreshHandler = new RefreshHandler();
        cpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
    }

    /**
     * Inflates the blacklist layout and looks up its views. The host must be a BaseActivity, whose
     * title is set first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_black_list_main_title));
        View view = inflater.inflate(R.layout.hrouter_fragment_black_list_main, container, false);
        bLLoadingView = view.findViewById(R.id.device_loading_view);
        bLLoadingLayout = view.findViewById(R.id.black_list_loading_layout);
        bLFunctionLayout = view.findViewById(R.id.black_list_function_layout);
        bLNoContentLayout = view.findViewById(R.id.black_list_no_content_layout);
        bLListLayout = view.findViewById(R.id.black_list_layout);
        bLListRV = view.findViewById(R.id.black_list);
        bLListNumTV = view.findViewById(R.id.black_list_num);
        bLAddButton = view.findViewById(R.id.black_list_add);
        initRecycleView();
        initView();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The list is fetched on every resume, so it reflects changes made on the add screen.
        getBlacklistData();
    }

    /**
     * Binds entries using the keys blackDeviceLogo and blackDeviceName; missing keys give drawable
     * 0 and an empty name.
     */
    public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackViewHolder>
    {

        public List<Map<String, Object>> blackItems = new ArrayList<>();

        private BlackListAdapter()
        {
        }

        public class BlackViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView logoView;
            public TextView nameView;
            public Button recoverButton;

            public BlackViewHolder(@NonNull View itemView)
            {
                super(itemView);
                logoView = itemView.findViewById(R.id.black_list_device_logo);
                nameView = itemView.findViewById(R.id.black_list_device_name);
                recoverButton = itemView.findViewById(R.id.black_list_recover_button);
            }
        }

        @Override
        public int getItemCount()
        {
            return blackItems.size();
        }

        public void setData(List<Map<String, Object>> items)
        {
            // Keeps the list by reference; after a DEL message this is the library's own list.
            blackItems = items;
        }

        @NonNull
        @Override
        public BlackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new BlackViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_item_black_list_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BlackViewHolder holder, @SuppressLint("RecyclerView") final int position)
        {
            final int drawableId = MapHelper.getListMapValue(blackItems, position, "blackDeviceLogo", 0);
            final String name = MapHelper.getListMapValue(blackItems, position, "blackDeviceName", "");
            holder.logoView.setImageResource(drawableId);
            holder.nameView.setText(name);
            holder.recoverButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the position captured when the row was bound; the position is not read
                    // again at click time.
                    showRecoverDialog(position);
                }
            });
        }

        /**
         * On OK it shows a non-cancelable loading dialog and calls delBlack with the row's
         * instName value, cast to String. The outcome arrives in m_DelBlackListener.
         */
        public final void showRecoverDialog(final int position)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.hrouter_string_black_list_main_recover_dialog_title);
            builder.setMessage(R.string.hrouter_string_black_list_main_recover_dialog_tip);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    showLoadingDialog(getString(R.string.hrouter_string_dialog_recover_tip), false);
                    // Must be set before delBlack, because the callback removes the row at this
                    // index.
                    modifyIndex = position;
                    String macKey = (String) blackItems.get(position).get("instName");
                    cpeAccessDevice.delBlack(macKey, m_DelBlackListener);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Dismisses the dialog and clears the field, so the next showLoadingDialog builds a new
     * dialog.
     */
    public void removeLoadingDialog()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses an existing dialog and only updates its message. The canceled flag decides whether
     * the user can dismiss it.
     */
    public void showLoadingDialog(String msg, boolean canceled)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(canceled);
    }

    /**
     * Created on the main thread in onCreate, so results are handled on the UI thread. Messages
     * are ignored once the activity is null or finishing.
     */
    public class RefreshHandler extends Handler
    {
        private RefreshHandler()
        {
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if ((getActivity() == null) || (getActivity().isFinishing()))
            {
                return;
            }
            switch (msg.what)
            {
                case GET:
                {
                    // GET takes a shallow copy of the library's list.
                    blackListData = new ArrayList<>(cpeAccessDevice.getBlackData());
                    refreshListView();
                    break;
                }

                case DEL:
                {
                    // DEL uses the library's list itself, which delBlackData has already shortened
                    // when the removal succeeded.
                    blackListData = cpeAccessDevice.getBlackData();
                    refreshListView();
                    break;
                }

                default:
                    break;
            }
            // An empty or null list starts another fetch at once, with no delay. While the
            // blacklist stays empty, each completed fetch requests the next one, until a non-empty
            // result arrives or the activity is null or finishing.
            if (blackListData == null || blackListData.isEmpty())
            {
                getBlacklistData();
            }
        }
    }

    /**
     * Posts GET, so reading the data and touching the views happen on the handler's thread.
     */
    private final CPEAccessDevice.GetBlackListener m_GetBlackDeviceListener = new CPEAccessDevice.GetBlackListener()
    {
        @Override
        public void onGetBlack()
        {
            refreshHandler.sendEmptyMessage(GET);
        }
    };

    private final CPEAccessDevice.DelBlackListener m_DelBlackListener = new CPEAccessDevice.DelBlackListener()
    {

        @Override
        public void onDelBlack(boolean result)
        {
            // The loading dialog closes whether or not the removal succeeded.
            removeLoadingDialog();
            // Removes the row at modifyIndex locally only when the router reports success, then
            // DEL redraws from the library's data.
            if (result)
            {
                cpeAccessDevice.delBlackData(modifyIndex);
            }
            refreshHandler.sendEmptyMessage(DEL);
        }
    };
}
