/*
 * Manages a device's URL blacklist, keyed by a MAC address from the activity intent. Users add
 * entries through a bottom popup and remove checked entries in a delete mode, and every change
 * resends the whole list through the view model. A string list serves duplicate, limit and empty
 * checks while a bean list backs the adapter. Both are snapshotted before each write; the result
 * observer restores them on failure or closes the popup on success, then refreshes views and menu.
 */
package com.talletia.linkpro.ui.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class BlackUrlFragment extends BaseFragment implements Observer<Object> {
    /**
     * Dialog ids handed to popupDialog and answered by createDialog: the delete confirmation and
     * the ten-entry limit notice.
     */
    private static final int DIALOG_DELETE_URL = 101;
    private static final int DIALOG_TOAST = 102;

    /**
     * Plain URL strings kept in step with blackUrlBeans; used for the duplicate check, the
     * ten-entry limit and the empty check after a write.
     */
    private List<String> urlList = new ArrayList<>();
    private PopupWindow editPopup;

    private BlackUrlAdapter mBlackUrlAdapter;
    private BlackUrlViewModel mBlackUrlViewModel;

    private MenuItem menuItem;
    /**
     * Backs the adapter; the same instance is submitted every time, and the checked flags on its
     * beans drive delete mode.
     */
    private List<BlackUrlBean> blackUrlBeans = new ArrayList<>();

    @BindView(R.id.black_main_layout)
    ConstraintLayout  blackMainLayout;
    @BindView(R.id.no_content_layout)
    ConstraintLayout noContentLayout;
    @BindView(R.id.url_recycler)
    RecyclerView urlRecycler;
    @BindView(R.id.delete_layout)
    LinearLayout mDeleteLayout;
    @BindView(R.id.delete_cancel)
    LinearLayout mDeleteCancel;
    @BindView(R.id.delete_ensure)
    LinearLayout mDeleteEnsure;
    @BindView(R.id.delete_ensure_img)
    ImageView mDeleteEnsureImg;
    @BindView(R.id.btn_add)
    Button btnAdd;
    private boolean isDeleteStatus;
    /**
     * Read from the "mac_addr" intent extra in initViews and passed to every view model call.
     */
    private String mac;

    /**
     * Sends the full list with ";" after every entry, including the last. For example, "x.com"
     * plus a new "y.org" sends "x.com;y.org;". The bean is appended before the result arrives, and
     * the result observer restores the previous lists on failure.
     */
    private void addUrlList(String url) {
        StringBuilder listStr = new StringBuilder();

        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        // The snapshot is taken before the new URL goes in, so a rollback leaves it out of both
        // lists.
        saveLists();
        urlList.add(url);

        for (String str : urlList) {
            listStr.append(str);
            listStr.append(";");
        }

        BlackUrlBean blackUrlBean = new BlackUrlBean();
        blackUrlBean.mUrl = url;

        blackUrlBeans.add(blackUrlBean);
        showLoadingDialog();
        mBlackUrlViewModel.setBlackList(mac, listStr.toString());
    }

    /**
     * Filled in place by saveLists right before each write and copied back by the result observer
     * on failure; only the latest snapshot is kept.
     */
    private final List<String> savedUrlList = new ArrayList<>();
    private final List<BlackUrlBean> savedBlackUrlBeans = new ArrayList<>();

    private void saveLists() {
        savedUrlList.clear();
        savedUrlList.addAll(urlList);
        savedBlackUrlBeans.clear();
        savedBlackUrlBeans.addAll(blackUrlBeans);
    }

    /**
     * Accepts a host name, optionally with a "*" label at the start, the end or both. Without "*",
     * the first pattern needs a final 2 to 6 letter suffix, so "mail.example.com" passes and
     * "example" fails. With "*", both wildcard patterns must match, so "*.example.com" and
     * "example.*" pass while "ex*ample.com" fails. The last pattern limits every character to
     * letters, digits, '-', '.' and '*'.
     */
    private boolean isValidUrl(String url) {

        Pattern patternWildcard0 = Pattern
                .compile("(([0-9a-zA-Z]+\\.){0,}([0-9a-zA-Z][0-9a-zA-Z-]{0,61})?[0-9a-zA-Z]\\.[a-zA-Z]{2,6})");
        Pattern patternWildcard1 = Pattern.compile("(^(\\*\\.)([0-9a-zA-Z]" +
                "[0-9a-zA-Z-]{0,61})?[0-9a-zA-Z](\\.[a-zA-Z]{2,6})*)" +
                "|(^([0-9a-zA-Z]+\\.)*([0-9a-zA-Z]" +
                "[0-9a-zA-Z-]{0,61})?[0-9a-zA-Z](\\.\\*)$)" +
                "|(^(\\*\\.)([0-9a-zA-Z]" +
                "[0-9a-zA-Z-]{0,61})?[0-9a-zA-Z](\\.[a-zA-Z]{2,6})*(\\.\\*)$)");
        Pattern patternWildcard2 = Pattern.compile("(^(\\*\\.)[0-9a-zA-Z-]+(\\.[a-zA-Z]{2,6})*$)" +
                "|(^([0-9a-zA-Z]+\\.){0,}[0-9a-zA-Z-]+(\\.\\*)$)" +
                "|(^(\\*\\.)([0-9a-zA-Z-.])+(\\.\\*)$)");
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z-\\.\\*]*$");

        if (!url.contains("*")) {
            return patternWildcard0.matcher(url).matches() && pattern.matcher(url).matches();
        }
        return patternWildcard1.matcher(url).matches()
                && patternWildcard2.matcher(url).matches() && pattern.matcher(url).matches();
    }

    @SuppressLint("WrongConstant")
    private void showAddPopup() {
        // At ten or more entries the limit dialog shows instead of the popup.
        if (urlList != null && urlList.size() >= 10) {
            popupDialog(DIALOG_TOAST, true);
            return;
        }
        // The popup and its listeners are built on first use and reused for later openings.
        if (editPopup == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.add_black_url_popup,
                    null);
            EditText urlEdit = popupView.findViewById(R.id.location_edit);
            Button cancelBt = popupView.findViewById(R.id.cancel_button);
            Button okBt = popupView.findViewById(R.id.ok_button);
            TextView validView = popupView.findViewById(R.id.valid_tv);

            cancelBt.setOnClickListener(v -> editPopup.dismiss());
            // Checks in order: empty input, an entry already in the list, then format. Only a
            // valid new URL hides the error text and starts the write; the popup stays open until
            // the result observer dismisses it on success.
            okBt.setOnClickListener(v -> {
                String url = urlEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    if (urlList != null && urlList.contains(url)) {
                        Utils.showToastShort(getContext(), getString(R.string.black_list_repeat));
                        return;
                    }
                    if (isValidUrl(url)) {
                        validView.setVisibility(View.GONE);
                        addUrlList(url);
                    } else {
                        validView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.black_list_hint));
                }
            });
            editPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            editPopup.setAnimationStyle(R.style.PopupWindowAnim);
            editPopup.setOutsideTouchable(true);
            editPopup.setTouchable(true);
            Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) null);
            editPopup.setBackgroundDrawable(drawable);
            editPopup.setFocusable(true);
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // setSoftInputMode replaces the previous mode, so the popup keeps
            // SOFT_INPUT_ADJUST_RESIZE.
            editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // viewClick before showing and viewClickEnable on every dismissal bracket the popup's
            // lifetime.
            editPopup.setOnDismissListener(() -> viewClickEnable());
        }

        // Returns early so a visible popup is not shown a second time.
        if (editPopup.isShowing()) {
            return;
        }

        viewClick();
        editPopup.showAtLocation(blackMainLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing outside delete mode. Recounts checked beans: the delete button shows its
     * inactive icon at zero, and the menu icon switches once every bean is checked, e.g. 3 of 3
     * gives ic_done_all_off while 2 of 3 gives done_all. With an empty list 0 equals 0, so the
     * all-checked icon shows.
     */
    private void updateMenuSelectAll() {
        if (!isDeleteStatus) {
            return;
        }
        int blackCheckNum = 0;

        for (BlackUrlBean blackBean : blackUrlBeans) {
            if (blackBean.isChecked) {
                blackCheckNum++;
            }
        }
        if (blackCheckNum == 0) {
            mDeleteEnsureImg.setImageResource(R.drawable.delete_black);
        } else {
            mDeleteEnsureImg.setImageResource(R.drawable.parent_control_delete_black);
        }

        if (blackUrlBeans.size() == blackCheckNum) {
            menuItem.setIcon(R.drawable.ic_done_all_off);
        } else {
            menuItem.setIcon(R.drawable.done_all);
        }
    }

    /**
     * Toggles delete mode. Leaving it hides the delete bar, shows the add button, restores the
     * delete icon and unchecks every bean; entering it does the reverse and sets icons from the
     * current checks. The adapter then gets the new mode and a full redraw so row checkboxes
     * appear or hide.
     */
    private void updateMenuStatus() {
        if (isDeleteStatus) {
            mDeleteLayout.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            isDeleteStatus = false;
            menuItem.setIcon(R.drawable.delete_black);
            for (BlackUrlBean blackBean : blackUrlBeans) {
                blackBean.isChecked = false;
            }
        } else {
            mDeleteLayout.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            isDeleteStatus = true;
            updateMenuSelectAll();
        }
        mBlackUrlAdapter.setDeleteStatus(
                isDeleteStatus
        );
        mBlackUrlAdapter.notifyDataSetChanged();
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_DELETE_URL:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.delete_url_tips)
                        .setPositiveButton(R.string.delete, (dialog, which) -> {
                            // With no checked rows the button returns before any snapshot or
                            // request.
                            int blackDeleteNum = 0;
                            for (BlackUrlBean blackBean : blackUrlBeans) {
                                if (blackBean.isChecked) {
                                    blackDeleteNum++;
                                }
                            }
                            if (blackDeleteNum == 0) {
                                return;
                            }
                            StringBuilder listStr = new StringBuilder();
                            // The snapshot is taken before removal so a failed write brings the
                            // deleted entries back.
                            saveLists();

                            // One pass builds the new list string from unchecked beans and removes
                            // checked ones from both lists, using the iterator so removal is
                            // allowed mid-loop; e.g. a, b (checked), c sends "a;c;".
                            for (Iterator<BlackUrlBean> iterator = blackUrlBeans.iterator();
                                 iterator.hasNext(); ) {
                                BlackUrlBean blackBean = iterator.next();
                                if (!blackBean.isChecked) {
                                    listStr.append(blackBean.mUrl);
                                    listStr.append(";");
                                } else {
                                    urlList.remove(blackBean.mUrl);
                                    iterator.remove();
                                }
                            }
                            showLoadingDialog();
                            mBlackUrlViewModel.setBlackList(mac, listStr.toString());
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.btn_cancel, (dialog, which) ->
                                dialog.dismiss()
                        )
                        .create();
            case DIALOG_TOAST:
                return new AlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.black_list_limit_tip)
                        .setNegativeButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss())
                        .create();
            default:
        }
        return super.createDialog(id);
    }

    @Override
    public void initViews() {
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        mac = intent.getStringExtra("mac_addr");

        // The view model is scoped to this fragment, and both observers below use the fragment as
        // lifecycle owner.
        mBlackUrlViewModel = new ViewModelProvider(this).get(BlackUrlViewModel.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        urlRecycler.setLayoutManager(layoutManager);
        mBlackUrlAdapter = new BlackUrlAdapter(new BlackUrlAdapter.BlackItemListener() {
            @Override
            public void checkChangeListener(int position, boolean check) {
                // Positions past the end of the list are ignored, but the icons are still
                // refreshed.
                if (position < blackUrlBeans.size()) {
                    blackUrlBeans.get(position).isChecked = check;
                }
                updateMenuSelectAll();
            }
        });
        urlRecycler.setAdapter(mBlackUrlAdapter);

        // Each emission appends its entries to both lists without clearing them first; an empty
        // emission only switches to the empty layout.
        mBlackUrlViewModel.blackUrl.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                if (strings.isEmpty()) {
                    noContentLayout.setVisibility(View.VISIBLE);
                    urlRecycler.setVisibility(View.GONE);
                } else {
                    noContentLayout.setVisibility(View.GONE);
                    urlRecycler.setVisibility(View.VISIBLE);
                    for (String url : strings) {
                        urlList.add(url);
                        BlackUrlBean blackUrlBean = new BlackUrlBean();
                        blackUrlBean.mUrl = url;
                        blackUrlBeans.add(blackUrlBean);
                    }
                    mBlackUrlAdapter.submitList(blackUrlBeans);
                    menuItem.setVisible(blackUrlBeans.size() > 0);
                }
            }
        });

        // Handles the outcome of each setBlackList call. On failure both lists are restored to
        // their state before the request. On success the add popup closes.
        mBlackUrlViewModel.result.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                removeLoadingDialog();

                // On failure the user sees a retry toast and both lists go back to the saved
                // snapshot, so a failed add or delete leaves the screen as it was.
                if (!aBoolean) {
                    Utils.showToastShort(getContext(),
                            getString(R.string.error_ussd_retry));

                    urlList.clear();
                    urlList.addAll(savedUrlList);
                    blackUrlBeans.clear();
                    blackUrlBeans.addAll(savedBlackUrlBeans);
                } else {
                    if (editPopup != null) {
                        editPopup.dismiss();
                    }
                }

                // An empty list after the write forces delete mode off, since nothing is left to
                // select.
                if (urlList.isEmpty()) {
                    noContentLayout.setVisibility(View.VISIBLE);
                    urlRecycler.setVisibility(View.GONE);
                    mDeleteLayout.setVisibility(View.GONE);
                    btnAdd.setVisibility(View.VISIBLE);
                    isDeleteStatus = false;

                    mBlackUrlAdapter.setDeleteStatus(false);
                    menuItem.setIcon(R.drawable.delete_black);
                } else {
                    noContentLayout.setVisibility(View.GONE);
                    urlRecycler.setVisibility(View.VISIBLE);
                }

                mBlackUrlAdapter.submitList(blackUrlBeans);
                // The same list instance is submitted again and ListAdapter ignores a list
                // identical to its current one, so this full refresh is what redraws the rows.
                mBlackUrlAdapter.notifyDataSetChanged();
                menuItem.setVisible(blackUrlBeans.size() > 0);
            }
        });
        // Starts the initial load; its entries arrive through the blackUrl observer above.
        mBlackUrlViewModel.getBlackList(mac);

        btnAdd.setOnClickListener(v -> showAddPopup());

        mDeleteCancel.setOnClickListener(v -> updateMenuStatus());
        mDeleteEnsure.setOnClickListener(v -> popupDialog(DIALOG_DELETE_URL, true));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_delete_parentcontrol, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.black_url_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean ret = false;
        switch (id) {
            case R.id.item_delete:
                // In delete mode the item acts as select all: if every bean is checked it unchecks
                // all, otherwise it checks all. Both icons are then set from a recount, and the
                // rows are redrawn.
                if (isDeleteStatus) {
                    int showDeleteItemCount = 0;
                    int blackCheckNum = 0;

                    for (BlackUrlBean blackBean : blackUrlBeans) {
                        if (blackBean.isChecked) {
                            blackCheckNum++;
                        }
                    }

                    if (blackUrlBeans.size() == blackCheckNum) {
                        for (BlackUrlBean blackBean : blackUrlBeans) {
                            blackBean.isChecked = false;
                        }
                        menuItem.setIcon(R.drawable.done_all);
                    } else {
                        for (BlackUrlBean blackBean : blackUrlBeans) {
                            blackBean.isChecked = true;
                        }
                        menuItem.setIcon(R.drawable.ic_done_all_off);
                    }

                    for (BlackUrlBean blackBean : blackUrlBeans) {
                        if (blackBean.isChecked) {
                            showDeleteItemCount++;
                        }
                    }

                    if (showDeleteItemCount == 0) {
                        mDeleteEnsureImg.setImageResource(R.drawable.delete_black);
                    } else {
                        mDeleteEnsureImg.setImageResource(R.drawable.parent_control_delete_black);
                    }
                    mBlackUrlAdapter.notifyDataSetChanged();
                } else {
                    // Outside delete mode the same item switches delete mode on.
                    updateMenuStatus();
                }
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * The class-level Observer callback does nothing; the typed observers in initViews receive the
     * view model's data.
     */
    @Override
    public void onChanged(Object o) {

    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (mBlackUrlAdapter != null) {
            // menuItem is captured here once the adapter exists and is used by the other methods;
            // the item is hidden while the adapter holds no rows.
            menuItem = menu.findItem(R.id.item_delete);
            if (mBlackUrlAdapter.getItemCount() == 0) {
                menu.findItem(R.id.item_delete).setVisible(false);
            } else {
                menu.findItem(R.id.item_delete).setVisible(true);
                if (isDeleteStatus) {
                    // Reapplies the select-all and delete icons for the current checks whenever
                    // the menu is prepared in delete mode.
                    updateMenuSelectAll();
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }
}
