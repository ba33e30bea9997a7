/*
 * Shows a camera's saved view angles as a grid of thumbnails and lets the user either tap one to
 * turn the camera to it or enter a selection mode to delete or rename angles through HTTP
 * requests. The constructor keeps only entries with a picture URL and builds the delete and rename
 * dialogs. getView inflates the panel and wires the grid, the caller's delete and edit views, and
 * the header buttons. All handlers share the list, the isEidt mode flag and the selection flags on
 * each ViewSetting. Every response resets the selection and calls refreshView, so getView must run
 * before any request completes, because refreshView uses layout fields assigned only there.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.video.VirtualCamera;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.ViewSetting;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class AngleView implements View.OnClickListener {

    /**
     * Upper bound on the rename field's length; afterTextChanged reverts any edit that makes the
     * text longer than this.
     */
    private static final int MAX_LEN = 10;

    private AlertDialog deleterConfirmDiag;
    private AlertDialog editConfirmDiag;
    private EditText m_modifyName;
    /**
     * Name of the selected angle, filled by the edit view's click handler; an empty value there
     * means nothing is selected.
     */
    private String iSelectedName;
    /**
     * Holds the selected angle's seq, not its list position; -1 when nothing is selected, and sent
     * as-is to editAngleName.
     */
    private int iSelectedIndex;
    /**
     * Rename text captured before each change, so that afterTextChanged can restore it when the
     * new text is too long.
     */
    private String m_beforechange;

    private View view;
    private LinearLayout editLayout;
    private ImageView editImg;
    private LinearLayout emptyLayout;
    private LinearLayout selectLayout;
    private TextView cancelTv;
    private TextView selectAllTv;
    private LinearLayout contentLayout;
    private GridView myGridview;
    /**
     * True while in selection mode; decides whether a grid tap toggles a selection or turns the
     * camera, and whether the adapter draws checkmarks.
     */
    private boolean isEidt;
    /**
     * Selected seqs, each with a leading comma, e.g. seqs 3 and 5 give ",3,5"; the delete request
     * sends it without its first character, "3,5".
     */
    private StringBuilder seqsDel;
    private final VirtualCamera virtualCamera;
    /**
     * The caller's normal, delete and edit views; refreshView shows normalView and hides the other
     * two, while selection mode does the reverse.
     */
    private final View normalView;
    private final View deleteView;
    private final View editView;

    /**
     * Backing data for the grid; grid positions index straight into this list.
     */
    private final ArrayList<ViewSetting> list = new ArrayList<>();
    private AngleAdapter adapter;
    private LoadingDialog loadingDialog;
    private final String oid;
    private final Context context;
    /**
     * Created on the constructing thread; used only to post the delayed keyboard toggle.
     */
    private Handler handler;
    private InputMethodManager mInputManager;
    /**
     * 键盘弹出的Runnable
     */
    private Runnable mOpenInputRunnable = new Runnable() {
        @Override
        public void run() {
            // toggleSoftInput flips the keyboard's current state; on phones it runs 200 ms after
            // the rename dialog is shown and the field has been focused.
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
    /**
     * May be null; when set, isCanOperate can veto entering selection mode or turning the camera.
     */
    private ClickListener clickListener;

    public AngleView(Context context,
                     String oid,
                     List<ViewSetting> list,
                     View normalView,
                     View deleteView,
                     View editView,
                     VirtualCamera virtualCamera,
                     ClickListener clickListener) {
        this.context = context;
        this.oid = oid;
        this.normalView = normalView;
        this.deleteView = deleteView;
        this.editView = editView;
        this.clickListener = clickListener;
        this.virtualCamera = virtualCamera;

        // Entries with an empty or null view URL are dropped, so they never appear in the grid and
        // can never be selected or deleted.
        for (ViewSetting viewSetting : list) {
            if (!TextUtils.isEmpty(viewSetting.getViewurl())) {
                this.list.add(viewSetting);
            }
        }

        this.mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.handler = new Handler();
        // Built here rather than in getView so that m_modifyName and both dialogs exist before any
        // delete or edit click can reach them.
        initPopupWindow();
    }

    /**
     * Returns true for any char outside the listed ranges: surrogate halves 0xD800–0xDFFF (the
     * UTF-16 units of emoji), control chars below 0x20 other than NUL, tab, LF and CR, and
     * 0xFFFE/0xFFFF. For example 'A' (0x41) gives false and the high surrogate 0xD83D gives true.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x100000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Accepts only printable ASCII (32–126), checked from the last char to the first, and returns
     * true for an empty string. Example: "Door 1" passes, while "é" (0xE9) is not flagged as emoji
     * but fails the ASCII range test. A null name throws before the loop starts.
     */
    public static boolean isNameValid(String name) {
        int len = name.length();
        // Walk from the last character back to the first
        while (len > 0) {
            int last = len - 1;
            try {
                if (isEmojiCharacter(name.charAt(last))) {
                    return false;
                }
                char c = name.charAt(last);
                if (c >= 32 && c <= 126) {
                    len--;
                    continue;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        return true;
    }

    /**
     * When the list is empty only the empty placeholder is shown; otherwise the content shows with
     * the edit button rather than the selection bar. In both cases the caller's views return to
     * normal mode.
     */
    private void refreshView() {
        if (list.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
        }
        normalView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
    }


    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a fresh dialog.
        loadingDialog = null;
    }

    private void showLoadingDialog(String message, boolean isCanCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setLoadingMsg(message);
        loadingDialog.show();
        // Cancelability is applied after show; the delete request passes false so the dialog stays
        // up until its response.
        loadingDialog.setCancelable(isCanCancel);
    }

    /**
     * Inflates a new panel on every call and rebinds all layout fields and listeners to it,
     * including the listeners on the caller's delete and edit views.
     */
    public View getView() {
        view = View.inflate(context, R.layout.view_angle, null);
        editLayout = view.findViewById(R.id.edit_angle_layout);
        editImg = view.findViewById(R.id.edit_angle);
        selectLayout = view.findViewById(R.id.select_layout);
        cancelTv = view.findViewById(R.id.cancel);
        selectAllTv = view.findViewById(R.id.select_all);
        myGridview = view.findViewById(R.id.angle_gridview);
        contentLayout = view.findViewById(R.id.content_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);

        editImg.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        selectAllTv.setOnClickListener(this);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seqsDel = new StringBuilder();
                for (ViewSetting viewSetting : list) {
                    if (viewSetting.isSelect()) {
                        seqsDel.append(",").append(viewSetting.getSeq());
                    }
                }
                // Nothing selected leaves the builder empty, so a toast replaces the confirmation
                // dialog.
                if (TextUtils.isEmpty(seqsDel.toString())) {
                    Toast.makeText(context, context.getString(R.string.zhc_not_select_angles), Toast.LENGTH_SHORT).show();
                } else {
                    deleterConfirmDiag.show();
                }
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the previous selection before scanning; if several entries were selected,
                // the loop keeps the last one. onItemClick and select-all disable this view in
                // that case.
                iSelectedIndex = -1;
                iSelectedName = "";
                m_modifyName.setText("");
                for (ViewSetting viewSetting : list) {
                    if (viewSetting.isSelect()) {
                        iSelectedIndex = viewSetting.getSeq();
                        iSelectedName = viewSetting.getName();
                    }
                }
                // An empty name covers both no selection and a selected angle whose name is empty;
                // either way a toast is shown and no dialog opens.
                if (TextUtils.isEmpty(iSelectedName)) {
                    Toast.makeText(context, context.getString(R.string.zhc_not_edit_angles), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Prefills the current name and puts the cursor at its end.
                m_modifyName.setText(iSelectedName);
                try {
                    m_modifyName.setSelection(iSelectedName.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editConfirmDiag.show();
                m_modifyName.requestFocus();
                // Tablets show the keyboard at once; other devices use the delayed toggle posted
                // through the handler.
                if(CommonUiUtils.isTabletDevice()){
                    mInputManager.showSoftInput(m_modifyName, 0);
                }else{
                    handler.postDelayed(mOpenInputRunnable, 200);
                }


            }
        });

        adapter = new AngleAdapter();
        myGridview.setAdapter(adapter);
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StringBuilder sb = new StringBuilder();
                if (isEidt) {
                    // Toggles only the tapped entry, the same one as list.get(position).
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(i).setSelect(!list.get(i).isSelect());
                            break;
                        }
                    }
                    for (ViewSetting viewSetting : list) {
                        if (viewSetting.isSelect()) {
                            sb.append(",");
                            sb.append(viewSetting.getSeq());
                        }
                    }

                    // A comma after index 0 means at least two entries are selected: ",3" has its
                    // last comma at 0 and leaves editing enabled, while ",3,5" has it at 2 and
                    // disables renaming.
                    if (sb.lastIndexOf(",") > 0) {
                        editView.setEnabled(false);
                        editView.setAlpha(0.5f);
                    } else {
                        editView.setEnabled(true);
                        editView.setAlpha(1f);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // Type 1000 is passed for a camera turn; a false answer drops the tap.
                    if(clickListener != null && !clickListener.isCanOperate(1000)) {
                        return;
                    }
                    // state 0: camera offline
                    if (virtualCamera.state == 0) {
                        Toast.makeText(context, context.getString(R.string.device_offline), Toast.LENGTH_SHORT).show();
                    } else {
                        // Turns the camera to the tapped angle's seq.
                        virtualCamera.onTurnView(list.get(position).getSeq());
                    }
                }
            }
        });

        refreshView();

        return view;
    }

    /**
     * Each dialog is built only once; the null checks make later calls do nothing.
     */
    public void initPopupWindow() {
        if (deleterConfirmDiag == null) {
            AlertDialog.Builder m_builder = new AlertDialog.Builder(context);
            m_builder.setTitle(R.string.zhc_camera_angle_delete);
            m_builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            m_builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLoadingDialog(context.getString(R.string.loadingd_ialog_delete_tip), false);
                    // seqsDel is non-empty here because the confirmation dialog only opens when at
                    // least one seq was appended.
                    HttpAdapterManger.getCameraRequest().removeCameraViewAngles(
                            OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),
                            seqsDel.substring(1), new ZResponse("/api/v3/remove-camera-viewangles", new ResponseListener() {
                        @Override
                        public void onError(String reqUrl, int errorCode, String errorMsg) {
                            isEidt = false;
                            for (ViewSetting viewSetting : list) {
                                viewSetting.setSelect(false);
                            }
                            refreshView();
                            adapter.notifyDataSetChanged();
                            removeLoadingDialog();
                        }

                        @Override
                        public void onSuccess(String reqUrl, Object result) {
                            // Fires whatever click listener the caller set on normalView before
                            // this class leaves selection mode.
                            normalView.performClick();
                            isEidt = false;

                            // Removes from the end so the indices of entries not yet visited stay
                            // valid.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                if (list.get(i).isSelect()) {
                                    list.remove(i);
                                }
                            }
                            refreshView();
                            adapter.notifyDataSetChanged();
                            removeLoadingDialog();
                        }
                    }));
                }
            });
            deleterConfirmDiag = m_builder.create();

        }

        if (editConfirmDiag == null) {
            AlertDialog.Builder m_builder = new AlertDialog.Builder(context);
            m_builder.setTitle(R.string.zhc_camera_angle_dedit);
            View inflate = LayoutInflater.from(context).inflate(R.layout.hcamera_dialog_modify_name, null);
            m_modifyName = inflate.findViewById(R.id.device_modify_name_text);
            final TextView modifyNameError = inflate.findViewById(R.id.device_modify_name_error);

            // Edits the shared rename field created once here; the edit view's handler fills it
            // each time the dialog opens.
            m_modifyName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    m_beforechange = m_modifyName.getText().toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String name = m_modifyName.getText().toString();
                    if(name.length() > MAX_LEN) {
                        // This setText triggers the watcher again: the nested call sees the
                        // shorter text and hides the error, then this outer call makes it visible,
                        // so the error stays shown. Typing an 11th char into a 10-char name
                        // restores the 10 chars.
                        m_modifyName.setText(m_beforechange);
                        m_modifyName.setSelection(m_modifyName.getText().toString().length());
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.zhc_camera_string_numberwords);
                        return;
                    }

                    // An empty name only shows an error here; the OK button separately refuses to
                    // send it.
                    if (TextUtils.isEmpty(name)) {
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.zhc_camera_string_name_invild);
                    } else {
                        modifyNameError.setVisibility(View.GONE);
                    }
                }
            });

            m_modifyName.setFocusable(true);
            m_builder.setContentView(inflate);
            m_builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            m_builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Nothing is sent for an empty name.
                    if (m_modifyName.getText().toString().isEmpty())
                        return;
                    dialog.dismiss();
                    // No loading dialog is shown for the rename, so the removeLoadingDialog calls
                    // below only find it null and clear it.
                    HttpAdapterManger.getCameraRequest()
                            .editAngleName(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),
                                    m_modifyName.getText().toString(), iSelectedIndex,
                                    new ZResponse("/api/v3/remove-camera-viewangles", new ResponseListener() {
                                        @Override
                                        public void onError(String reqUrl, int errorCode, String errorMsg) {
                                            isEidt = false;
                                            for (ViewSetting picture : list) {
                                                picture.setSelect(false);
                                            }
                                            refreshView();
                                            adapter.notifyDataSetChanged();
                                            removeLoadingDialog();
                                        }

                                        @Override
                                        public void onSuccess(String reqUrl, Object result) {
                                            Toast.makeText(context, R.string.zhc_camera_angles_editname_succ, Toast.LENGTH_SHORT).show();
                                            normalView.performClick();
                                            isEidt = false;
                                            // Renames every entry still selected, normally the
                                            // single one the dialog was opened for, using the
                                            // field's text at the time the response arrives.
                                            for (int i = list.size() - 1; i >= 0; i--) {
                                                if (list.get(i).isSelect()) {
                                                    list.get(i).setName(m_modifyName.getText().toString());
                                                    list.get(i).setSelect(false);
                                                }
                                            }
                                            refreshView();
                                            adapter.notifyDataSetChanged();
                                            removeLoadingDialog();
                                        }
                                    }));
                }
            });
            editConfirmDiag = m_builder.create();

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Type 0 is passed to the gate before entering selection mode, which swaps the header to
        // the selection bar and shows the delete and edit views.
        if (id == R.id.edit_angle) {
            if(clickListener != null && !clickListener.isCanOperate(0)) {
                return;
            }
            isEidt = true;
            editLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);

        } else if (id == R.id.cancel) {
            // Leaves selection mode, clears every selection and re-enables renaming, which
            // onItemClick or select-all may have disabled.
            isEidt = false;
            for (ViewSetting viewSetting : list) {
                viewSetting.setSelect(false);
            }
            refreshView();
            editView.setEnabled(true);
            editView.setAlpha(1f);
            adapter.notifyDataSetChanged();

        } else if (id == R.id.select_all) {
            // Renaming is disabled after select-all even when the list holds one entry.
            for (ViewSetting viewSetting : list) {
                viewSetting.setSelect(true);
            }
            editView.setEnabled(false);
            editView.setAlpha(0.5f);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Supplied by the caller; the values passed here are 0 (enter selection mode) and 1000 (turn
     * the camera), and false blocks the action.
     */
    public interface ClickListener{
        boolean isCanOperate(int type);
    }

    public class AngleAdapter extends BaseAdapter {

        private AngleAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();

        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ViewSetting; handlers read list
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call without using convertView, so no checkmark or
            // image state carries over from another row.
            View inflate = View.inflate(context, R.layout.item_select_angle, null);
            ImageView angleImg = inflate.findViewById(R.id.angle_img);
            ImageView selectImg = inflate.findViewById(R.id.select_img);
            TextView nameText = inflate.findViewById(R.id.tv_angle_name);
            // On tablets the thumbnail height is fixed at 120 dp.
            if(CommonUiUtils.isTabletDevice()) {
                ViewGroup.LayoutParams lp = angleImg.getLayoutParams();
                lp.height = CommonUiUtils.dp2px(context, 120f);
                angleImg.setLayoutParams(lp);
            }

            ViewSetting picture = list.get(position);
            // Looked up on every row; encrypted thumbnails need the device's camera data.
            final DevHost info = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            // encrypt method 0: plain picture
            if(picture.getEncryptmethod() == 0){
                Glide.with(context).load(picture.getViewurl())
                        .placeholder(R.drawable.figure_big)
                        .into(angleImg);
            }else{
                // Without device info an encrypted thumbnail is not requested, and the row keeps
                // its layout's default image.
                if(info != null) {
                    Camera camera = (Camera)info.getResideUserData();
                    // Glide loads a Picture built from the URL, the encrypt method and the key
                    // bytes CameraUtils derives from the camera and the entry's media key.
                    Glide.with(context).load(new Picture(picture.getViewurl(), picture.getEncryptmethod(), CameraUtils.getBytesSessionKey(camera, picture.getMediakey())))
                            .placeholder(R.drawable.figure_big)
                            .into(angleImg);
                }
            }
            // Checkmarks appear only in selection mode, so selection flags left over outside it
            // stay hidden.
            if (isEidt && picture.isSelect()) {
                selectImg.setVisibility(View.VISIBLE);
            } else {
                selectImg.setVisibility(View.GONE);
            }
            nameText.setText(picture.getName());
            return inflate;
        }
    }
}
