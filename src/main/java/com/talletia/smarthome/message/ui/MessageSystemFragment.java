/*
 * Shows a paged list of system messages fetched from the server, with pull-down refresh, pull-up
 * paging and a selection mode for deleting messages. Each request passes a ZResponse tagged with
 * an endpoint path and this fragment as listener, and onSuccess and onError branch on that path.
 * mPageNum and hasNext are shared between the refresh listener and the response handlers: page 1
 * replaces the adapter's data and later pages are appended. Selection changes reported through
 * DeleteCallBack are forwarded to the hosting MessageCenterActivity as selected and total counts,
 * and they also enable or disable the delete button. The views found in initView must exist before
 * any response arrives, because both handlers use them.
 */
package com.talletia.smarthome.message.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshRecyclerView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.emc.SystemMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息
 *
 */
public class MessageSystemFragment extends Fragment implements ResponseListener {
    private static final String TAG = "MessageSystemFragment";

    private CommonRefreshRecyclerView refreshRecyclerView;
    private RecyclerView mRecyclerView;
    private MessageSystemAdapter mAdapter;
    /**
     * Page last requested, starting at 1. Pull-down resets it to 1, pull-up increments it, and a
     * failed list request steps it back so that the next pull-up asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Set from the size of the last page received: true when the page was full, false when it was
     * short, empty or null.
     */
    private boolean hasNext;
    private View mEmptyView;

    LinearLayout loadingLayout;
    ImageView loadingImage;
    private LoadingDialog loadingDialog;
    private LinearLayout mBottomLayout;
    private TextView mBtnCancel;
    private TextView mBtnDelete;
    /**
     * Used both as the requested page size and as the threshold for hasNext. If the final page
     * holds exactly 30 items, hasNext stays true, so one more pull-up fetches an empty page, which
     * then sets it false.
     */
    public static final int PAGE_SIZE = 30;
    /**
     * Initial list handed to the adapter; initView checks its size to decide whether the loading
     * overlay is shown.
     */
    private ArrayList<SystemMessage> mList = new ArrayList<>();
    BaseViewModel viewModel;

    /**
     * Collects the selected items in list order and sends all their ids in one removal request.
     * Nothing is sent when no item is selected.
     */
    private void deleteSelectMessage() {
        if (mAdapter == null)
            return;
        List<SystemMessage> list = mAdapter.getDataList();
        if (list != null) {
            List<SystemMessage> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SystemMessage item = list.get(i);
                if (item.isSelect()) {
                    list1.add(item);
                }
            }

            if (list1.size() > 0) {
                // The first argument of the removal call is the id of the first selected message
                // in display order.
                String nextId = list1.get(0).getId();
                JSONArray ids = new JSONArray();
                for (int i = 0; i < list1.size(); i++) {
                    SystemMessage item = list1.get(i);
                    ids.put(item.getId());
                }

                // Not cancelable, so the dialog stays up until onSuccess or onError for the
                // removal path calls removeLoadingDialog.
                showLoadingDialog(getString(R.string.loadingd_ialog_delete_tip), false);

                HttpAdapterManger.getMessageRequest().
                        removeSelSystemMessage(nextId, ids, new ZResponse("/api/v3/emc/remove-emc", this));
            }

        }
    }

    /**
     * Counts the items whose select flag is set in the adapter's data, and returns 0 when there is
     * no adapter or no list.
     */
    private int getSelectCount() {
        if (mAdapter == null)
            return 0;
        List<SystemMessage> list = mAdapter.getDataList();
        int count = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SystemMessage item = list.get(i);
                if (item.isSelect()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Sends the current time, the page number and PAGE_SIZE. The reply arrives under the list
     * path, which is how the handlers tell it apart from a removal.
     */
    private void getSystemMessage(int pageNum) {
        HttpAdapterManger.getMessageRequest().
                getPageSystemMessage(System.currentTimeMillis(), pageNum, PAGE_SIZE, new ZResponse("/api/v3/emc/list-emc-page", this));
    }

    /**
     * Uses the adapter's item count rather than the data list size; showDeleteDialog compares it
     * with getSelectCount to choose the delete-all wording.
     */
    private int getTotalCount() {
        if (mAdapter == null)
            return 0;

        return mAdapter.getItemCount();

    }

    private void initView(View view) {
        refreshRecyclerView = view.findViewById(R.id.list);
        refreshRecyclerView.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                // Pull-down always restarts at page 1, so that onSuccess replaces the list instead
                // of appending to it.
                mPageNum = 1;
                getSystemMessage(mPageNum);
                ZLog.d(TAG, "onPullDownToRefresh mPageNum =" + mPageNum);
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                ZLog.d(TAG, "onPullUpToRefresh hasNext =" + hasNext);
                if (hasNext) {
                    mPageNum++;
                    getSystemMessage(mPageNum);
                } else {
                    // No request is sent here, so the refresh indicator must be ended directly, or
                    // it would keep spinning.
                    refreshRecyclerView.onRefreshComplete();
                }
            }
        });

        // When selection mode opens, this shows the bottom bar and the activity's delete view with
        // the current counts. When it closes, only the bottom bar is hidden, and the activity's
        // view is left as it is.
        MessageSystemFragment.DeleteCallBack callBack = new MessageSystemFragment.DeleteCallBack() {
            @Override
            public void onModeChange(boolean isOpen) {
                mBottomLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                MessageCenterActivity activity = (MessageCenterActivity) getActivity();
                if (activity != null) {
                    if (isOpen) {
                        activity.setDelViewVisible(true);
                        activity.updateDelView(getSelectCount(), getTotalCount());
                    }
                }
                updateDeleteBtn();
            }

            @Override
            public void onSelectChange() {
                MessageCenterActivity activity = (MessageCenterActivity) getActivity();
                if (activity != null) {
                    activity.updateDelView(getSelectCount(), getTotalCount());
                }
                updateDeleteBtn();
            }
        };

        mRecyclerView = refreshRecyclerView.getRefreshableView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Allow pull-up loading only once the list has been scrolled to the bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        refreshRecyclerView.setMode(CommonRefreshBase.Mode.BOTH);
                    } else {
                        refreshRecyclerView.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        });

        // The adapter is rebuilt each time the view is created, starting from mList.
        mAdapter = new MessageSystemAdapter(getActivity(), mList, callBack);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView = view.findViewById(R.id.expand_list_empty);

        mBottomLayout = view.findViewById(R.id.bottomLayout);

        mBtnCancel = view.findViewById(R.id.tv_cancel);
        mBtnDelete = view.findViewById(R.id.tv_delete);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageSystemFragment.this.cancelDelView();
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingImage = view.findViewById(R.id.loading_img);

        // The animated overlay is shown only while there is no data. Both response handlers stop
        // the animation and hide the overlay. The cast assumes the image's drawable is an
        // AnimationDrawable.
        if (mList.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.start();
        }
    }

    public static MessageSystemFragment newInstance() {

        return new MessageSystemFragment();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete);

        // With 5 of 5 selected the delete-all text is used; with 2 of 5 the select text is
        // formatted with 2. When the list is empty, both counts are 0 and the select text shows 0.
        if (getSelectCount() == getTotalCount() && getTotalCount() > 0) {
            builder.setMessage(getString(R.string.message_delete_all));
        } else {
            builder.setMessage(String.format(getString(R.string.message_delete_select), getSelectCount()));
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelectMessage();
                dialog.dismiss();
            }
        });
        builder.setPositiveDestructive();
        Dialog dialog = builder.create();
        dialog.show();
        // Once shown, the dialog ignores back presses and outside taps, so only its two buttons
        // close it.
        dialog.setCancelable(false);
    }

    private void updateDeleteBtn() {
        // The button is enabled only when at least one item is selected. Its text colour and its
        // tinted top icon are rebuilt on each call. requireContext means this may run only while
        // the fragment is attached.
        boolean enable = getSelectCount() > 0;
        mBtnDelete.setEnabled(enable);
        mBtnDelete.setTextColor(getResources().getColor(enable ? R.color.black_70 : R.color.darker_gray));
        VectorDrawableCompat icon = VectorDrawableCompat.create(requireContext().getResources(), R.drawable.icon_message_delete, requireContext().getTheme());
        icon.setTint(enable ? getResources().getColor(R.color.black) : getResources().getColor(R.color.darker_gray));
        mBtnDelete.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    /**
     * Clears every selection, which reports the new counts to the activity, and returns the
     * adapter to mode 0. It then hides both the bottom bar and the activity's delete view. It is
     * public, so it can be called from outside the fragment.
     */
    public void cancelDelView() {
        if (mAdapter != null) {
            unSelectAll();
            mAdapter.setMode(0);
            mAdapter.notifyDataSetChanged();
        }

        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.GONE);
        }

        MessageCenterActivity activity = (MessageCenterActivity) getActivity();
        if (activity != null) {
            activity.setDelViewVisible(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that the response handlers use already exist when
        // the first page is requested.
        getSystemMessage(mPageNum);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_system, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the overlay animation, relying on loadingImage having been set in initView.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void onError(String url, int code, String msg) {
        ZLog.d(TAG, "onError");

        // A failed page request steps the counter back, never below 1. For example, a pull-up from
        // page 2 that fails for page 3 leaves mPageNum at 2. It also ends the refresh and hides
        // the overlay.
        if ("/api/v3/emc/list-emc-page".equals(url)) {
            if (mPageNum > 1) {
                mPageNum--;
            }
            refreshRecyclerView.onRefreshComplete();
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.stop();
            loadingLayout.setVisibility(View.GONE);
        } else if ("/api/v3/emc/remove-emc".equals(url)) {
            // A failed removal only closes the loading dialog, so selection mode and the selected
            // items stay as they were.
            removeLoadingDialog();
        }

        TextUtils.isEmpty(msg);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onSuccess(String url, Object obj) {
        ZLog.d(TAG, "onSuccess");
        if ("/api/v3/emc/list-emc-page".equals(url)) {
            try {
                // Expects the response to be a JSONObject whose result object holds a messages
                // array, which Gson maps to SystemMessage objects.
                JSONObject jsonObject = (JSONObject) obj;
                JSONObject result = jsonObject.getJSONObject("result");
                JSONArray messagesArray = result.getJSONArray("messages");
                Gson gson = new GsonBuilder().create();
                List<SystemMessage> list = gson.fromJson(messagesArray.toString(), new TypeToken<List<SystemMessage>>() {
                }.getType());

                if (list != null) {
                    if (list.size() >= PAGE_SIZE) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }

                    ZLog.d(TAG, "onSuccess list size =" + list.size() + " , mPageNum =" + mPageNum);
                    // Page 1 replaces the data and stores the current time under the
                    // get_system_message_time preference; later pages are appended.
                    if (mPageNum == 1) {
                        mAdapter.setDataList(list);
                        PreferenceUtils.setLongPreference(requireContext(), "get_system_message_time", System.currentTimeMillis());
                    } else {
                        mAdapter.addDataList(list);
                        // After appending, pull-up is turned off until the scroll listener sees
                        // the list reach the bottom again.
                        refreshRecyclerView.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
                    }
                    // Any non-null page clears the backend's new-system-message flag.
                    AppMainBackend.getInstance().hasNewSystemMessage.setValue(false);
                    ZLog.d(TAG, "onSuccess list size =" + mAdapter.getDataList().size() + " , item count =" + mAdapter.getItemCount());
                    mAdapter.notifyDataSetChanged();
                } else {
                    hasNext = false;
                }

                // Decided on the adapter's count after the merge, so an empty later page leaves
                // the empty view hidden when earlier items remain.
                if (mAdapter.getItemCount() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }

                refreshRecyclerView.onRefreshComplete();

                AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                animationDrawable.stop();
                loadingLayout.setVisibility(View.GONE);

                // If selection mode is open while the list changes, the counts and the delete
                // button are refreshed to match the new data.
                if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
                    MessageCenterActivity activity = (MessageCenterActivity) getActivity();
                    if (activity != null) {
                        activity.updateDelView(getSelectCount(), getTotalCount());
                    }
                    updateDeleteBtn();
                }

            } catch (Exception e) {
                e.printStackTrace();
                refreshRecyclerView.onRefreshComplete();
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
                animationDrawable.stop();
                loadingLayout.setVisibility(View.GONE);
            }
        } else if ("/api/v3/emc/remove-emc".equals(url)) {
            // After a successful removal, the fragment returns to normal mode and reloads page 1,
            // so the list shows what remains on the server. It also hides the bottom bar and the
            // activity's delete view.
            removeLoadingDialog();
            Toast.makeText(getContext(), R.string.delete_suc, Toast.LENGTH_SHORT).show();
            mAdapter.setMode(0);

            mPageNum = 1;
            getSystemMessage(mPageNum);

            mBottomLayout.setVisibility(View.GONE);
            MessageCenterActivity activity = (MessageCenterActivity) getActivity();
            if (activity != null) {
                activity.setDelViewVisible(false);
            }
        }
    }

    /**
     * Setting the field to null makes the next showLoadingDialog build a new dialog.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Sets the flag on every item, redraws the list, then reports the counts to the activity and
     * updates the delete button.
     */
    public void selectAll() {
        if (mAdapter == null)
            return;
        List<SystemMessage> list = mAdapter.getDataList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SystemMessage item = list.get(i);
                if (!item.isSelect()) {
                    item.setIsSelect(true);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        MessageCenterActivity activity = (MessageCenterActivity) getActivity();
        if (activity != null) {
            activity.updateDelView(getSelectCount(), getTotalCount());
        }

        updateDeleteBtn();
    }

    public void showLoadingDialog(String tips, boolean cancelable) {
        // An existing dialog is reused and only its message changes. The cancelable setting is
        // applied after show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        loadingDialog.setLoadingMsg(tips);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * Clears the flag on every item, then reports the counts and updates the button, the same way
     * selectAll does.
     */
    public void unSelectAll() {
        if (mAdapter == null)
            return;
        List<SystemMessage> list = mAdapter.getDataList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SystemMessage item = list.get(i);
                if (item.isSelect()) {
                    item.setIsSelect(false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        MessageCenterActivity activity = (MessageCenterActivity) getActivity();
        if (activity != null) {
            activity.updateDelView(getSelectCount(), getTotalCount());
        }

        updateDeleteBtn();
    }

    /**
     * Implemented in initView and passed to the adapter. onModeChange carries whether selection
     * mode is open, and onSelectChange triggers a recount of the selection.
     */
    public interface DeleteCallBack {
        void onModeChange(boolean isOpen);

        void onSelectChange();
    }
}
