/*
 * Shows a camera's saved view angles as a thumbnail grid and lets the user turn the camera to one,
 * or pick angles to delete or rename. The constructor keeps only the angles that have a thumbnail
 * URL and builds the delete and rename dialogs. getView then inflates the layout, wires the grid
 * and the caller-supplied normal, delete and edit buttons, and must run before refreshAngle or any
 * click handler. The isEidt flag and each ViewSetting's select flag are shared by the grid, the
 * header buttons and the dialogs. Server calls for delete and rename end by leaving edit mode and
 * redrawing through refreshView.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import java.util.Comparator;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.ViewSetting;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class NewAngleView implements View.OnClickListener {
    /**
     * Longest rename text the watcher accepts; an eleventh character is rolled back.
     */
    private static final int MAX_LEN = 10;
    private final String oid;
    private final Context context;
    private final View deleteView;
    private final View normalView;
    private final View editView;
    private final VirtualCamera virtualCamera;
    /**
     * True while the header shows cancel/select-all; grid taps then toggle selection instead of
     * turning the camera, and the adapter shows selection marks only in this mode.
     */
    private boolean isEidt;

    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;

    private LinearLayout editLayout;
    private ImageView editImg;

    private LinearLayout selectLayout;

    private TextView cancelTv;
    private TextView selectAllTv;
    private GridView myGridview;
    private AngleAdapter adapter;
    private View view;
    /**
     * Only angles with a non-empty view URL, in the order they were added; the adapter indexes
     * this list directly by grid position.
     */
    final private ArrayList<ViewSetting> list = new ArrayList<>();
    private AlertDialog deleterConfirmDiag;
    /**
     * Built by the delete button as ",seq,seq" and read later by the confirm dialog, which drops
     * the leading comma.
     */
    private StringBuilder seqsDel;
    private LoadingDialog loadingDialog;
    private AlertDialog editConfirmDiag;
    private EditText m_modifyName;
    private String m_beforechange;
    /**
     * Holds the seq of the angle being renamed, not its list position; -1 until the edit button
     * finds a selection.
     */
    private int iSelectedIndex ;
    private String iSelectedName ;

    private ClickListener clickListener;
    private InputMethodManager mInputManager;
    /**
     * Posted with a delay on phones to toggle the soft keyboard for the rename field after the
     * dialog is shown.
     */
    private Runnable mOpenInputRunnable = new Runnable()
    {
        @Override
        public void run() {
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
    /**
     * Created without a Looper argument, so it posts to the thread that built this object.
     */
    private Handler handler;

    /**
     * Lets the host veto actions; it is asked with 0 before entering edit mode and with 1000
     * before turning the camera to an angle.
     */
    public interface ClickListener{
        boolean isCanOperate(int pos);
    }

    /**
     * The passed list is sorted in place, so the caller's list order changes too; dialogs are
     * built here so m_modifyName exists before getView wires the edit button.
     */
    public NewAngleView(Context context, String oid, List<ViewSetting> list,
                        View normalView, View deleteView, View editView,
                        VirtualCamera virtualCamera, ClickListener clickListener) {
        this.context = context;
        this.oid = oid;
        this.normalView = normalView;
        this.deleteView = deleteView;
        this.editView = editView;
        this.clickListener = clickListener;
        this.virtualCamera = virtualCamera;
        // List.sort is only available from API 24; on older devices the angles keep the caller's
        // order.
        if (Build.VERSION.SDK_INT >= 24) {
            list.sort(new Comparator<ViewSetting>() {
                @Override
                public int compare(ViewSetting lhs, ViewSetting rhs) {
                    return (int) (lhs.getTs() - rhs.getTs());
                }
            });
        }
        // Angles without a thumbnail URL are dropped here, so they never appear in the grid or
        // take part in delete or rename.
        for (ViewSetting vs : list) {
            if (!TextUtils.isEmpty(vs.getViewurl())) {
                this.list.add(vs);
            }
        }
        mInputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        initPopupWindow();
    }

    /**
     * Accepts only printable ASCII, 0x20 ' ' through 0x7E '~'. For example "Door 1" gives true,
     * while a CJK character or any half of a surrogate pair gives false. An empty string skips the
     * loop and gives true.
     */
    public static  boolean isNameValid(String string){
        int len = string.length();
        for(int i = len; i > 0 ;i--) {
            try {
                if(isEmojiCharacter(string.charAt(i - 1))) {
                    return false;
                }

                char cc=string.charAt(i - 1);
                if(cc<' ' || cc >'~'){
                    return  false;
                }
            }
            catch (Exception e) {
                // If reading a character throws, scanning stops and the name is reported valid.
                e.printStackTrace();
                break;
            }
        }
        return true;
    }


    /**
     * Returns the header and the external buttons to non-edit state; when the list is empty the
     * edit and select headers are left as they were, since the whole content area is hidden.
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
    /**
     * Nulls the field after dismissing so the next showLoadingDialog builds a fresh dialog;
     * calling it with no dialog shown does nothing.
     */
    private void removeLoadingDialog()
    {
        if(null != loadingDialog)
        {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
    /**
     * Reuses an existing dialog if one is still held, only replacing its message and cancelable
     * flag.
     */
    private void showLoadingDialog(String value, boolean cancelable)
    {
        if(loadingDialog ==null)
        {
            loadingDialog = new LoadingDialog(context);
        }

        loadingDialog.setLoadingMsg(value);
            loadingDialog.show();
            loadingDialog.setCancelable(cancelable);
    }

    /**
     * Inflates a new layout and replaces the adapter on every call, and re-registers the listeners
     * on the external delete and edit views; the layout fields used by refreshView are only set
     * here.
     */
    public View getView() {
        view = View.inflate(context, R.layout.new_view_angle, null);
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
        // With no selection the toast is shown and no dialog opens; otherwise seqsDel is left for
        // the confirm button to send.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seqsDel = new StringBuilder();
                for (ViewSetting vs : list) {
                    if (vs.isSelect()) {
                        seqsDel.append(",").append(vs.getSeq());
                    }
                }
                if (TextUtils.isEmpty(seqsDel.toString())) {
                    Toast.makeText(context, context.getString(R.string.zhc_not_select_angles),Toast.LENGTH_SHORT).show();
                    return;
                }
                deleterConfirmDiag.show();
            }
        });
        // Fills the rename field with the chosen angle's current name and opens the rename dialog
        // with the cursor at the end.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSelectedIndex    = -1;
                iSelectedName = "";
                m_modifyName.setText("");
                // When several are selected the last one in list order wins, though the grid
                // disables this button once two or more are selected.
                for (ViewSetting vs : list) {
                    if (vs.isSelect()) {
                        iSelectedIndex = vs.getSeq();
                        iSelectedName = vs.getName();
                    }
                }
                // An empty name counts as no selection, so a selected angle without a name cannot
                // be renamed from here.
                if (TextUtils.isEmpty(iSelectedName)) {
                    Toast.makeText(context, context.getString(R.string.zhc_not_edit_angles),Toast.LENGTH_SHORT).show();
                    return;
                }
                else{
                    m_modifyName.setText(iSelectedName);
                    try {
                        m_modifyName.setSelection(iSelectedName.length());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    editConfirmDiag.show();
                    m_modifyName.requestFocus();
                    // Tablets ask for the keyboard directly; other devices toggle it 200 ms later
                    // through mOpenInputRunnable.
                    if(CommonUiUtils.isTabletDevice())
                        mInputManager.showSoftInput(m_modifyName, 0);
                    else
                        handler.postDelayed(mOpenInputRunnable, 200);
                }
            }
        });
        adapter = new AngleAdapter();
        myGridview.setAdapter(adapter);
        // In edit mode a tap toggles that item and re-checks how many are selected; otherwise it
        // asks the host, then the camera state, before turning the camera.
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StringBuilder selects = new StringBuilder();
                if (isEidt) {
                    for (int i=0;i<list.size();i++) {
                        if(i==position)
                        {
                            list.get(i).setSelect(!list.get(i).isSelect());
                            break;
                        }
                    }
                    for (ViewSetting vs : list) {
                            if (vs.isSelect()) {
                                selects.append(",").append(vs.getSeq());
                            }
                    }
                    // Searching for a comma after index 0 detects a second entry: ",3" has none so
                    // rename stays enabled, while ",3,5" has one at index 2 and disables it.
                    if (selects.indexOf(",", 1) >= 0) {
                        editView.setEnabled(false);
                        editView.setAlpha(0.5f);
                    } else {
                        editView.setEnabled(true);
                        editView.setAlpha(1f);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A refusal from the host shows a toast and stops; with no listener the tap
                    // always proceeds.
                    if (null != clickListener&&!clickListener.isCanOperate(1000)) {
                        Toast.makeText(context, context.getString(R.string.play_video_txt), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // State 0 is treated as offline and only shows a toast; any other state sends
                    // the tapped angle's seq.
                    if(virtualCamera.state == 0)
                    {
                        Toast.makeText(context, context.getString(R.string.device_offline), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        virtualCamera.onTurnView(list.get(position).getSeq());
                    }

                }
            }
        });

        refreshView();
        return view;
    }

    /**
     * Each dialog is built only once, because the null checks skip any that already exist.
     */
    public void initPopupWindow() {
        if (deleterConfirmDiag == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.zhc_camera_angle_delete);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLoadingDialog(context.getString(R.string.loadingd_ialog_delete_tip),false);
                    // seqsDel.substring(1) turns ",3,5" into "3,5". The loading dialog is not
                    // cancelable, so it stays until one of the callbacks removes it.
                    HttpAdapterManger.getCameraRequest().removeCameraViewAngles(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), seqsDel.substring(1), new ZResponse("/api/v3/remove-camera-viewangles", new ResponseListener() {
                        @Override
                        public void onError(String s, int errorCode, String message) {
                            isEidt = false;
                            for (ViewSetting vs : list) {
                                vs.setSelect(false);
                            }
                            refreshView();
                            adapter.notifyDataSetChanged();
                            removeLoadingDialog();
                        }

                        @Override
                        public void onSuccess(String s, Object obj) {
                            // Clicks the caller's normal view so the host runs whatever it ties to
                            // leaving edit mode.
                            normalView.performClick();
                            isEidt = false;
                            // Removing from the end keeps the remaining indices valid; a forward
                            // loop would skip the item after each removal.
                            for (int i=list.size()-1; i >= 0 ;i--) {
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
            deleterConfirmDiag = builder.create();
        }
        // The rename dialog keeps a watcher that limits length and shows an inline error under the
        // field.
        if (editConfirmDiag == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.zhc_camera_angle_dedit);
            View contentView= LayoutInflater.from(context).inflate(R.layout.hcamera_dialog_modify_name, null);
            m_modifyName = contentView.findViewById(R.id.device_modify_name_text);
            final TextView modifyNameError = contentView.findViewById(R.id.device_modify_name_error);
            // beforeTextChanged saves the text so an overlong edit can be rolled back. The
            // rollback's setText runs the watcher again and hides the error, but the outer call
            // then shows it again.
            m_modifyName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    m_beforechange = m_modifyName.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String modifyName = m_modifyName.getText().toString();
                    // Typing "k" after the 10-character "abcdefghij" gives 11, so the field
                    // reverts to "abcdefghij" and shows the length message.
                    if (modifyName.length() > MAX_LEN) {
                        m_modifyName.setText(m_beforechange);
                        m_modifyName.setSelection(m_modifyName.getText().toString().length());
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.zhc_camera_string_numberwords);
                    }
                    else if (TextUtils.isEmpty(modifyName)) {
                        // An empty field only shows the invalid-name message here; the OK button
                        // itself refuses empty text.
                        modifyNameError.setVisibility(View.VISIBLE);
                        modifyNameError.setText(R.string.zhc_camera_string_name_invild);
                    } else {
                        modifyNameError.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            m_modifyName.setFocusable(true);
            builder.setContentView(contentView);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Returns before dismissing or sending, so the dialog stays open with the
                    // empty field.
                    if( m_modifyName.getText().toString().isEmpty() )
                        return;
                    dialog.dismiss();
                    // The new name is sent with the seq saved by the edit button. No loading
                    // dialog is shown for this request, so removeLoadingDialog in the callbacks
                    // has nothing to dismiss.
                    HttpAdapterManger.getCameraRequest().editAngleName(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), m_modifyName.getText().toString(), iSelectedIndex, new ZResponse("/api/v3/remove-camera-viewangles", new ResponseListener() {
                        @Override
                        public void onError(String s, int errorCode, String message) {
                            isEidt = false;
                            for (ViewSetting vs : list) {
                                vs.setSelect(false);
                            }
                            refreshView();
                            adapter.notifyDataSetChanged();
                            removeLoadingDialog();
                        }

                        @Override
                        public void onSuccess(String s, Object obj) {
                            Toast.makeText(context,R.string.zhc_camera_angles_editname_succ,Toast.LENGTH_SHORT).show();
                            normalView.performClick();
                            isEidt = false;
                            // Every still-selected angle gets the text in the field at the time
                            // the response arrives, then is deselected.
                            for (int i=list.size()-1;i>=0;i--) {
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
            editConfirmDiag = builder.create();
        }
    }

    /**
     * Handles the header's three views: entering edit mode, cancelling it and selecting all.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.edit_angle) {
            // A refused edit request returns silently, with no toast.
            if(null != clickListener&&!clickListener.isCanOperate(0)) {
                return;
            }
            isEidt = true;
            editLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        } else if (id == R.id.cancel) {
            // Cancel clears all selections and re-enables rename, since rename may have been
            // disabled by a multi-selection.
            isEidt = false;
            for (ViewSetting vs : list) {
                vs.setSelect(false);
            }
            refreshView();
            editView.setEnabled(true);
            editView.setAlpha(1f);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.select_all) {
            // With all selected, rename is disabled as for any multi-selection, even if the list
            // has only one angle.
            for (ViewSetting vs : list) {
                vs.setSelect(true);
            }
            editView.setEnabled(false);
            editView.setAlpha(0.5f);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the outer list and isEidt directly, so notifyDataSetChanged after changing either is
     * enough to redraw.
     */
    public class AngleAdapter extends BaseAdapter {

        private AngleAdapter() {}

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh item every time and ignores convertView, so no stale thumbnail or
            // mark carries over between positions.
            View view = View.inflate(context, R.layout.item_select_angle, null);
            ImageView itemimg = view.findViewById(R.id.angle_img);
            ImageView selectImg = view.findViewById(R.id.select_img);
            TextView nameTv = view.findViewById(R.id.tv_angle_name);
            if (CommonUiUtils.isTabletDevice()) {
                ViewGroup.LayoutParams params = itemimg.getLayoutParams();
                params.height = CommonUiUtils.dp2px(context, 120);
                itemimg.setLayoutParams(params);
            }
            ViewSetting viewSetting = list.get(position);

            DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            // Encryption method 0 loads the URL as is; otherwise a Picture carrying a session key
            // derived from the camera and the angle's media key is loaded. If the device host is
            // not found, no image request is made.
            if (viewSetting.getEncryptmethod() == 0) {
                Glide.with(context).load(viewSetting.getViewurl()).placeholder(R.drawable.figure_big).into(itemimg);
            } else if(null != host) {
                Camera camera = (Camera)host.getResideUserData();
                Glide.with(context).load(new Picture(viewSetting.getViewurl(), viewSetting.getEncryptmethod(),CameraUtils.getBytesSessionKey(camera, viewSetting.getMediakey()))).placeholder(R.drawable.figure_big).into(itemimg);
            }
            // The selection mark shows only in edit mode, so selections left over outside edit
            // mode stay hidden.
            if (isEidt && viewSetting.isSelect()) {
                selectImg.setVisibility(View.VISIBLE);
            } else {
                selectImg.setVisibility(View.GONE);
            }
            nameTv.setText(viewSetting.getName());
            return view;
        }
    }

    /**
     * Applies the same sort and URL filter as the constructor. It needs getView to have run first,
     * because the adapter and the layout fields are created there.
     */
    public void refreshAngle(List<ViewSetting>list) {
        this.list.clear();
        if (Build.VERSION.SDK_INT >= 24) {
            list.sort(new Comparator<ViewSetting>() {
                @Override
                public int compare(ViewSetting lhs, ViewSetting rhs) {
                    return (int) (lhs.getTs() - rhs.getTs());
                }
            });
        }
        for (ViewSetting vs : list) {
            if (!TextUtils.isEmpty(vs.getViewurl())) {
                this.list.add(vs);
            }
        }
        refreshView();
        adapter.notifyDataSetChanged();
    }
    /**
     * Returns true for any char outside the listed allowed ranges, such as control characters
     * 0x1-0x8, 0xB, 0xC and 0xE-0x1F, the surrogate halves 0xD800-0xDFFF, and 0xFFFE-0xFFFF. For
     * example, the high surrogate 0xD83D gives true and 'A' (0x41) gives false.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                (codePoint == 0x20) ||
                ((codePoint >= 0x21) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x100000) && (codePoint <= 0x10FFFF)));
    }
}
