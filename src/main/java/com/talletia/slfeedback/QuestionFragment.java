/*
 * Runs a feedback form: the user enters a description, an occurrence date and time, a frequency, a
 * phone number, up to three media attachments and, optionally, a zipped app log, and this code
 * submits them. A submit tap validates the form, optionally zips the log folders in ZipTask, then
 * builds a FeedbackModel on a background thread and posts it to mHandler. The handler may ask
 * about large uploads on mobile data, then calls handleSubmit. handleSubmit sends the record
 * through FeedBackManager, saves it in FeedBackDataRepo and starts the file upload. The same form
 * also edits drafts opened through the activity intent; on back, the back-press callback compares
 * the form with the draft and offers to save, update or delete it.
 */
package com.talletia.slfeedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.mifavor.widget.DatePickerDialogZTE;
import com.talletia.mifavor.widget.DatePickerZTE;
import com.talletia.mifavor.widget.TimePickerDialogZTE;
import com.talletia.mifavor.widget.TimePickerZTE;
import com.talletia.slfeedback.history.FeedBackRecordActivity;
import com.talletia.slfeedback.model.FeedBackDataRepo;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackResponse;
import com.talletia.slfeedback.model.FeedbackModel;
import com.talletia.slfeedback.model.FileListWrapper;
import com.talletia.slfeedback.model.FileNoUriStruct;
import com.talletia.slfeedback.model.FileStruct;
import com.talletia.slfeedback.model.FileUploadProgressStruct;
import com.talletia.slfeedback.utils.FeedBackUtil;
import com.talletia.slfeedback.utils.FeedBackUtils;
import com.talletia.slfeedback.utils.PickMultiFromGalleryContract;
import com.talletia.slfeedback.utils.ThreadUtils;
import com.talletia.slfeedback.utils.VersionUtil;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both listeners of MediaTakeAdapter: the adapter calls onMediaAddedClick when the user
 * wants to add media and onItemClick when an attached item is tapped. All form state lives in the
 * fields below, and mHandler is where background and network results come back to the main thread.
 */
public class QuestionFragment extends Fragment implements MediaTakeAdapter.OnMediaAddedClickListener ,MediaTakeAdapter.OnItemClickListener{
    private static final String TAG = "QuestionFragment";
    private static final String SDCARD_ROOT_PATH = android.os.Environment.getExternalStorageDirectory().getPath();
    private EditText mEditText;
    private TextView noEmojiTip;
    private MediaTakeAdapter mMediaTakeAdapter = null;
    private RecyclerView mRecyclerView = null;
    private TextView mWordsNum;
    private CheckBox mCheckBox;
    private Button mBtnAlways;
    private Button mBtnOcca;
    private Button mBtnOnce;
    private EditText mPhoneNum;
    private TextView mPhoneTips;
    private Button mSubmitBtn;
    private TextView mDate;
    private TextView mTime;

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private ScrollView mScrollview = null;
    private LinearLayout mFreqBtnLayout = null;
    private Calendar calendar;
    /**
     * Occurrence time in epoch milliseconds. The pickers, bindData and clearUI update it, it is
     * sent as the record's ts and occurrence time, and it is saved and restored across instance
     * state.
     */
    private Long timeTs = 0L;
    private static final int REQUEST_CODE = 100;
    private static final int SELECT_DEVICE_CODE = 101;
    private Context mContext = null;
    public static final String APPLICATION_ID = "com.talletia.smarthome";
    /**
     * Holds one of FREQ_ALWAYS, FREQ_OCCA or FREQ_ONCE, set by the three frequency buttons or a
     * loaded draft. handleSubmit passes it to the struct as an int, and the model and drafts store
     * it as a string.
     */
    private int freq = 0;
    private String mUuid = null;
    private static final String MODULE_NAME = "智慧生活";
    /**
     * These are the what codes mHandler switches on. LOG_PACK_SUCCESS carries a ready
     * FeedbackModel from getFileInfoOnBackground, and the SUBMIT_CONTENT codes carry the outcome
     * of handleSubmit. The FILE_UPLOAD codes are handled below with a list of names, an error, or
     * a FileUploadProgressStruct.
     */
    private static final int LOG_PACK_SUCCESS = 0;
    private static final int FREQ_ALWAYS = 0;
    private static final int FREQ_OCCA = 1;
    private static final int FREQ_ONCE = 2;
    private static final int SUBMIT_CONTENT_SUCCESS = 1;
    private static final int SUBMIT_CONTENT_FAILURE = 2;
    private static final int FILE_UPLOAD_SUCCESS = 3;
    private static final int FILE_UPLOAD_FAILURE = 4;
    private static final int FILE_UPLOAD_PROGRESS = 5;
    private static final int BIND_FILESITE_TO_ZTE_SERVER_SUCCESS = 6;
    private static final int BIND_FILESITE_TO_ZTE_SERVER_FAILURE = 7;
    /**
     * Server id of the last successfully submitted feedback, taken from the response in
     * handleSubmit. It is passed to the file upload, the device log command and the record
     * activity, and it stays null until the first success.
     */
    private String topicId = null;
    private ProgressDialog progressDialog;
    /**
     * Starts as the "paramA" fragment argument and is replaced with "设备问题-" plus the name whenever
     * a device is picked. It becomes the record's submodule, or MODULE_NAME when null, and
     * processDeviceName turns it into the device label.
     */
    private String paramA = null;
    private String paramB = null;
    /**
     * Path of the log zip to attach, set in getFileInfoOnBackground when the log box is checked.
     * It is cleared when the log file cannot be described or once an upload has been handed off,
     * so a later submit does not reattach it.
     */
    private String mLogPath;
    private String mLogSize;
    /**
     * Set to true when getFileInfoOnBackground is called with "RecordAdapter". handleSubmit then
     * rebuilds the attachment list from the model's stored paths instead of the adapter, and the
     * success case stays on the current screen.
     */
    private boolean isHandleSubmitFormRecord = false;
    /**
     * Topic id of the stored row that this form replaces: the draft loaded by getRecordIntent or
     * the record being resubmitted. After a successful submit that row is deleted, and the update
     * and delete draft dialogs act on it.
     */
    private String draftTopicId = null;
    /**
     * True once getRecordIntent finds a "source" extra, meaning the form was opened to edit a
     * stored draft. It switches the back-press logic from the save-new-draft dialog to the
     * compare, update or delete path.
     */
    private boolean isGetIntent;
    /**
     * Snapshot of the loaded draft that compareDraft compares the form against. Until a draft
     * loads it is an empty FeedbackModel.
     */
    private FeedbackModel  draftFeedbackModel= new FeedbackModel();
    private boolean isModifyDraft = false;
    private RelativeLayout mDeviceView;
    private TextView mDeviceName;
    String currentLanguage = Locale.getDefault().getLanguage();
    /**
     * Oids of every device that was sent the upload-log command in handleSubmit. onDestroy
     * disconnects the local link to each one.
     */
    private final List<String> sendCmdToDeviceOidList = new ArrayList<>();

    /**
     * Registered in onCreate with PickMultiFromGalleryContract. Its result goes to
     * handleSelectedUris.
     */
    private ActivityResultLauncher<Void> multiPickLauncher;

    /**
     * Bound to the main looper, so each result posted from the background thread or from
     * FeedBackManager callbacks touches views on the UI thread.
     */
    private Handler mHandler  = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Uses the application context while the fragment is attached. When getContext() is
            // null, context stays null and the toasts below are skipped instead of failing.
            Context context1= null;
            if (getContext() != null) {
                context1 = getContext().getApplicationContext();
            }
            final Context context = context1;
            switch (msg.what) {
                // The model is built and ready to send. The record status is set to 0 here, and
                // handleSubmit overwrites it with 2 or 3 before sending.
                case LOG_PACK_SUCCESS: {
                    FeedbackModel feedbackModel = (FeedbackModel) msg.obj;
                    //网络判断处理
                    int stateType = FeedBackUtil.getNetworkState(mContext);
                    ZLog.i(TAG, "current state is Wifi: " + stateType);
                    // State 1, logged as Wi-Fi, submits at once with isUseWlan false. Any other
                    // state goes through the size check, which decides whether the user is asked
                    // first.
                    if(stateType == 1) {
                        feedbackModel.setRecordStatus(0);
                        handleSubmit(feedbackModel, false);
                    } else {
                        //根据文件大小进行处理。
                        if (FeedBackUtil.fileSizeMore(feedbackModel.getFileSize())) {
                            // A one-element array lets the button lambdas change the flag. The
                            // dismiss listener reads it to tell a submit apart from a plain
                            // dismissal.
                            final boolean[] submitting = {false};
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            // The size shown is bytes divided by 1000 twice, so a 25,000,000-byte
                            // model shows as 25.0 in the message. Cancel does nothing except close
                            // the dialog.
                            builder.setTitle(getText(R.string.attention_title))
                                    .setMessage(getString(R.string.data_attention_msg, (feedbackModel.getFileSize() / 1000f / 1000f)))
                                    .setNegativeButton(R.string.cancel, null)
                                    .setNeutralButton(getString(R.string.submit_now), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Submit-now sends over the current connection with
                                            // isUseWlan false, so the record gets status 2.
                                            submitting[0] = true;
                                            dialog.dismiss();
                                            feedbackModel.setRecordStatus(0);
                                            handleSubmit(feedbackModel, false);
                                        }
                                    })
                                    .setPositiveButton(getString(R.string.waiting_wifi), new DialogInterface.OnClickListener() {
                                        // Waiting for WLAN still creates the server record now,
                                        // but with isUseWlan true. The struct and model get status
                                        // 3, and the file upload later receives the same flag.
                                        public void onClick(DialogInterface dialog, int id) {
                                            submitting[0] = true;
                                            feedbackModel.setRecordStatus(0);
                                            handleSubmit(feedbackModel, true);
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            Window dialogWindow = dialog.getWindow();
                            if(dialogWindow != null) {
                                // The dialog is restyled after show(), once its window exists. Its
                                // width becomes 90% of the screen, so a 1080-pixel-wide screen
                                // gives 972 pixels.
                                Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.wait_wlan_dialog_bg);
                                dialogWindow.setBackgroundDrawable(drawable);
                                WindowManager.LayoutParams dialogParams1 = dialogWindow.getAttributes();
                                //对话框宽度为屏幕宽度的90%
                                dialogParams1.width = (int) (0.9 * getResources().getDisplayMetrics().widthPixels);
                                dialogWindow.setAttributes(dialogParams1);
                            }
                            // A dismissal without a submit, such as Cancel, re-enables submit.
                            // The click that led here had disabled it.
                            dialog.setOnDismissListener(dialogInterface-> {
                                if (!submitting[0] && mSubmitBtn != null &&  !mSubmitBtn.isEnabled())
                                    mSubmitBtn.setEnabled(true);
                            });

                        } else {
                            // A total size that fileSizeMore does not flag is submitted without
                            // asking, the same as on Wi-Fi.
                            feedbackModel.setRecordStatus(0);
                            handleSubmit(feedbackModel, false);
                        }
                    }
                    break;
                }
                case SUBMIT_CONTENT_SUCCESS:{
                    // The object comes from handleSubmit's success callback and holds the
                    // attachment list, which is null when there is nothing to upload, and the WLAN
                    // choice.
                    FileListWrapper fileListWrapper = (FileListWrapper) msg.obj;
                    ZLog.d(TAG, "SUBMIT_CONTENT_SUCCESS: fileListWrapper : " + fileListWrapper.toString());
                    boolean isUseWlan = fileListWrapper.isUseWlan();
                    List<FileNoUriStruct> fileNoUriStructList =  fileListWrapper.getFileNoUriStructs();
                    // Only a non-empty list starts an upload. The list is sent as JSON to
                    // workUploadFile together with the new topicId, and mLogPath is cleared so the
                    // zip is not attached again.
                    if (fileNoUriStructList != null && fileNoUriStructList.size() > 0) {
                        mLogPath = null;
                        Gson gson = new Gson();
                        String fileJson = gson.toJson(fileNoUriStructList);
                        FeedBackManager.getInstance().workUploadFile(mContext, topicId, fileJson, isUseWlan);
                    }
                    if (null != context)
                        Toast.makeText(context, (isUseWlan)?R.string.waiting_wifi_upload:R.string.feedback_success, Toast.LENGTH_SHORT).show();
                    // A resubmit from the record list stays on the current screen. A fresh submit
                    // opens the record list without attachments, unless the form has been closed
                    // since.
                    if (!isHandleSubmitFormRecord && null != context) {
                        if (mSubmitBtn != null)
                            mSubmitBtn.setEnabled(true);
                        startRecordActivity(false, null);
                    }
                    break;
                }
                case FILE_UPLOAD_SUCCESS:{
                    // Reached with the uploaded file names as an ArrayList. They go into the
                    // record activity as the "annexe" extra, and clearUI resets the form for a new
                    // entry.
                    if (null != context)
                        Toast.makeText(context, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                    ArrayList<String> stringArrayList = (ArrayList<String>) msg.obj;
                    if (mSubmitBtn != null)
                        mSubmitBtn.setEnabled(true);
                    startRecordActivity(true, stringArrayList);
                    clearUI();
                    break;
                }
                case SUBMIT_CONTENT_FAILURE:{
                    ZLog.d(TAG, "SUBMIT_CONTENT_FAILURE: 2");
                    if (null != context) {
                        // msg.obj is the Integer code from handleSubmit's onFailure, parsed back
                        // from its string form. Code 1 shows the network error and 2 the parse
                        // error; other codes are only logged. Submit is re-enabled in every case.
                        int failureCode = Integer.valueOf(msg.obj.toString()).intValue();
                        if (failureCode == 1) {
                            Toast.makeText(context, R.string.zhsdk_http_response_networkerror, Toast.LENGTH_SHORT).show();
                        } else if (failureCode == 2) {
                            Toast.makeText(context, R.string.zhsdk_http_response_parseerror, Toast.LENGTH_SHORT).show();
                        } else {
                            ZLog.d(TAG, "SUBMIT_CONTENT_FAILURE, invalid failureCode");
                        }
                    }
                    if (mSubmitBtn != null)
                        mSubmitBtn.setEnabled(true);
                    break;
                }
                case FILE_UPLOAD_FAILURE:{
                    // Shows a generic failure toast and turns submit back on so the user can try
                    // again.
                    ZLog.d(TAG, "FILE_UPLOAD_FAILURE: 4");
                    if (null != context)
                        Toast.makeText(context, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                    if (mSubmitBtn != null)
                        mSubmitBtn.setEnabled(true);
                    break;
                }
                case FILE_UPLOAD_PROGRESS:{
                    // Adds up the per-file byte counts. For example, entries of 2,000,000 and
                    // 3,000,000 bytes against a total of 10,000,000 give 5,000,000 and a progress
                    // of 50. The log line records the raw counts, and submit is re-enabled.
                    FileUploadProgressStruct fileUploadProgressStruct = (FileUploadProgressStruct)msg.obj;
                    Map<Integer, Long> map = fileUploadProgressStruct.getFileSizeMap();
                    Long totalSize = fileUploadProgressStruct.getTotalSize();
                    Long currentSize = 0L;
                    Iterator iterator =  map.keySet().iterator();
                    while (iterator.hasNext()){
                        Integer index = (Integer) iterator.next();
                        Long fileSize = (Long) map.get(index);
                        currentSize += fileSize;
                    }
                    Long  resultProgress = currentSize*100/totalSize;
                    ZLog.d(TAG, "currentSize="+currentSize + " ,totalSize="+ fileUploadProgressStruct.getTotalSize());

                    if (mSubmitBtn != null) {
                        mSubmitBtn.setEnabled(true);
                    }
                    break;
                }
                default:{

                }
            }
        }
    };

    /**
     * Opens the record list with category 0 and the current topicId, which is null before any
     * successful submit. has_annexe tells the list whether files were uploaded, and the "annexe"
     * extra is added only when names are given.
     */
    private void startRecordActivity(boolean isSaveSucess, ArrayList<String> ossFileName) {
        ZLog.i(TAG, "hasAnnexe=" + isSaveSucess +" ,ossFileName="+ossFileName);
        Intent intent = new Intent(getActivity(), FeedBackRecordActivity.class);
        intent.putExtra("category", 0);
        intent.putExtra("topicId", topicId);
        intent.putExtra("has_annexe", isSaveSucess);
        if (ossFileName != null){
            intent.putStringArrayListExtra("annexe", ossFileName);
        }
        ZLog.d(TAG, "record: come");
        startActivity(intent);
    }

    /**
     * Nulling the field after dismiss makes a second call do nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Looks up every view the rest of the class uses, so it must run before bindData. The
     * landscape sizes are applied here because onConfigurationChanged only covers later rotations.
     */
    private void initView(View view) {
        mEditText = view.findViewById(R.id.edit);
        noEmojiTip = view.findViewById(R.id.no_emoji_tip);
        mRecyclerView = view.findViewById(R.id.media_range_recycle_view);
        mRecyclerView.setEnabled(false);
        mScrollview = view.findViewById(R.id.question_scrollview);
        mFreqBtnLayout = view.findViewById(R.id.freq_btn_layout);
        mWordsNum = view.findViewById(R.id.words_num);
        // The counter starts at the same 1000 limit that bindData's text watcher enforces.
        mWordsNum.setText("0/1000");
        mCheckBox = view.findViewById(R.id.submit_log);
        mBtnAlways = view.findViewById(R.id.always);
        mBtnOcca = view.findViewById(R.id.occasionally);
        mBtnOnce = view.findViewById(R.id.once);
        mDate = view.findViewById(R.id.occr_data);
        mTime = view.findViewById(R.id.occr_time);
        mPhoneNum = view.findViewById(R.id.phone);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            adjustLayoutForLandscape();
        }
        // For any device language other than zh, the three frequency buttons are stretched to
        // MATCH_PARENT height.
        if (!"zh".equals(currentLanguage)){
            setButtonHeight(mBtnAlways, ViewGroup.LayoutParams.MATCH_PARENT);
            setButtonHeight(mBtnOcca, ViewGroup.LayoutParams.MATCH_PARENT);
            setButtonHeight(mBtnOnce, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // This watcher reads mPhoneTips, which is assigned just below. It only fires on later
        // edits, so the field is set by then. Clearing the number also clears any error that
        // checkUIData showed.
        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNumber = mPhoneNum.getText().toString().trim();
                if (phoneNumber.isEmpty())
                    mPhoneTips.setText("");
            }
        });
        mPhoneTips = view.findViewById(R.id.phone_tips);
        mSubmitBtn = view.findViewById(R.id.submit);
        mRecyclerView = (RecyclerView)(view.findViewById(R.id.media_range_recycle_view));
        mRecyclerView.setEnabled(false);
        // The device row appears only when the user is logged in and the full device list is
        // loaded. Otherwise mDeviceName stays null, and handleSubmit then skips the device log
        // commands. A pick comes back in onActivityResult under SELECT_DEVICE_CODE.
        mDeviceView = view.findViewById(R.id.select_device);
        List<CompoundDeviceInfo> deviceList = AppMainBackend.getInstance().deviceListAll.getValue();
        AppMainBackend appMainBackend = AppMainBackend.getInstance();
        if (appMainBackend.isAppLogin() && deviceList != null) {
            Log.d(TAG, "initView: deviceListAll = " + deviceList.size());
            mDeviceView.setVisibility(View.VISIBLE);
            mDeviceName = view.findViewById(R.id.select_device_text);
            mDeviceName.setText(processDeviceName(paramA));
            mDeviceView.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick( View v ){
                    Log.d(TAG, "mDeviceView onClick: ");
                    Intent intent = new Intent(getActivity(), DeviceSelectedActivity.class);
                    startActivityForResult(intent, SELECT_DEVICE_CODE);
                }
            });
        }
    }


    /**
     * Turns paramA into a device label. A "设备问题-" prefix is cut off, so "设备问题-Router" becomes
     * "Router". An "APP问题" value that mentions "设备管理" yields the name of the first locally found
     * ZLink2 router, or "" when there is none. null returns null, and any other text returns "".
     */
    public String processDeviceName(String deviceName) {
        if (deviceName != null){
            if (deviceName.startsWith("设备问题-")){
                return deviceName.substring(5);
            }else if (deviceName.startsWith("APP问题") && deviceName.contains("设备管理")){
                // Only devices found on the local connection are considered, and
                // filterZLink2RouterDevice then keeps just the routers.
                List<CompoundDeviceInfo> deviceInfoList = AppMainBackend.getInstance().getFoundLocalZlink2Device();
                if (deviceInfoList != null && (!deviceInfoList.isEmpty())){
                    // 过滤出2.0版本路由器设备
                    List<CompoundDeviceInfo> deviceList = AppMainBackend.getInstance().filterZLink2RouterDevice(deviceInfoList);
                    ZLog.i(TAG,"近端连接的2.0路由器的设备数量："+deviceList.size());
                    if (!deviceList.isEmpty()){
                        for (CompoundDeviceInfo deviceInfo : deviceList) {
                            String deviceOuterName = deviceInfo.basicDeviceInfo.name;
                            ZLog.i(TAG,"deviceOuterName："+deviceOuterName);
                            return deviceOuterName;
                        }
                    }
                }
            }
        }else {
            return  deviceName;
        }
        return "";
    }

    /**
     * Changes the button's current LayoutParams in place, so the button must already have them,
     * which it does after inflation.
     */
    public void setButtonHeight(Button button, int height) {
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = height; // 设置为“MATCH_PARENT”或其他具体值
        button.setLayoutParams(layoutParams);
    }

    /**
     * Fills the date and time labels and timeTs from calendar, so onCreateView must create
     * calendar first. It then loads the last used phone number and wires every listener on the
     * form.
     */
    private void bindData() {
        // 将日期和时间格式化为适合显示的字符串，并设置到对应的TextView中
        String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(calendar.getTime());
        mDate.setText(date);

        // "a hh:mm" is a 12-hour clock with an AM/PM marker, so 15:05 shows as "PM 03:05" in an
        // English locale. combineDateTime parses this same pattern back.
        String formatTime = new SimpleDateFormat("a hh:mm").format(calendar.getTime());
        mTime.setText(formatTime);
        timeTs = calendar.getTimeInMillis();

        updatePhoneNumber();
        // A three-column grid for the attachments, with vertical and horizontal scrolling turned
        // off in its layout manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3) {
            @Override
            public boolean canScrollVertically() { return false; }
            @Override
            public boolean canScrollHorizontally() { return false; }
            // 禁用平滑滚动
            @Override
            public boolean isSmoothScrollbarEnabled() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        ZLog.d(TAG, "bindData: mMediaTakeAdapter");
        // The fragment is passed as both the add-media listener and the item-click listener.
        mMediaTakeAdapter = new MediaTakeAdapter(getContext(), this,this);
        mRecyclerView.setAdapter(mMediaTakeAdapter);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw char count, so typing 12 characters shows "12/1000".
                // Characters stored as surrogate pairs count as two.
                int length = s.length();
                mWordsNum.setText(length + "/1000");
                if (!(mEditText.getText().toString().isEmpty()) && (containsEmoji(mEditText.getText().toString()))){
                    Log.d(TAG, "onTextChanged: containsEmoji ");
                    noEmojiTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 1,050 characters keeps the first 1,000 and moves the cursor to the end.
                // The setText call runs this watcher again with exactly 1,000, which passes, so it
                // does not loop.
                if (s.length() > 1000) {
                    String content = s.toString().substring(0, 1000);
                    mEditText.setText(content);
                    mEditText.setSelection(1000); // 确保光标在文本末尾
                }
                // The tip is shown in onTextChanged and hidden only here, so it follows the
                // current text: it goes away once the last emoji is deleted.
                if (mEditText.getText().toString().isEmpty() || !(containsEmoji(mEditText.getText().toString())))
                    noEmojiTip.setVisibility(View.GONE);
            }
        });
        // The box's state is read at submit, where it decides whether ZipTask runs, in
        // handleSubmit for the device log commands, and when drafts are saved.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ZLog.d(TAG, "onCheckedChanged: "+isChecked);
                } else {
                    ZLog.d(TAG, "onCheckedChanged: "+isChecked);
                }
            }
        });
        mBtnAlways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZLog.d(TAG, "onClick: mBtnAlways");
                // Each frequency button stores its code in freq and paints itself blue and the
                // other two gray, so exactly one looks selected.
                freq = FREQ_ALWAYS;
                mBtnAlways.setBackgroundResource(R.drawable.btn_blue);
                mBtnOcca.setBackgroundResource(R.drawable.btn_gray);
                mBtnOnce.setBackgroundResource(R.drawable.btn_gray);
            }
        });
        mBtnOcca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZLog.d(TAG, "onClick: mBtnOcca");
                freq = FREQ_OCCA;
                mBtnOcca.setBackgroundResource(R.drawable.btn_blue);
                mBtnAlways.setBackgroundResource(R.drawable.btn_gray);
                mBtnOnce.setBackgroundResource(R.drawable.btn_gray);
            }
        });

        mBtnOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZLog.d(TAG, "onClick: mBtnOnce");
                freq = FREQ_ONCE;
                mBtnOnce.setBackgroundResource(R.drawable.btn_blue);
                mBtnAlways.setBackgroundResource(R.drawable.btn_gray);
                mBtnOcca.setBackgroundResource(R.drawable.btn_gray);
            }
        });

        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommonControlsDatePickerDialog();
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommonControlsTimePickerDialog();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the emoji check. A text with emoji keeps the tip visible
                // and stops the submit without clearing anything.
                if(checkUIData() == false) {
                    return;
                }
                if (!(mEditText.getText().toString().isEmpty()) && (containsEmoji(mEditText.getText().toString()))){
                    Log.d(TAG, "onTextChanged: containsEmoji ");
                    noEmojiTip.setVisibility(View.VISIBLE);
                    return;
                }
                if (!TextUtils.isEmpty(mPhoneTips.getText().toString())) {
                    mPhoneTips.setText("");
                }
                //网络判定
                int stateType = FeedBackUtil.getNetworkState(mContext);
                ZLog.d(TAG, "FeedBackUtil Network state=" +stateType);
                if (stateType == 0) {
                    if (getContext() != null)
                        Toast.makeText(getContext(), R.string.no_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With the log box checked, ZipTask zips the logs and calls
                // getFileInfoOnBackground from onPostExecute. Otherwise the model is built right
                // away with no log path. Submit is disabled after the work starts; the handler
                // outcomes and the size dialog's dismiss listener turn it back on.
                if (mCheckBox.isChecked()) {
                    new ZipTask(mContext).execute();
                }else {
                    getFileInfoOnBackground(TAG, null, mContext, null);
                }
                if (mSubmitBtn != null)
                    mSubmitBtn.setEnabled(false);
            }
        });
    }

    /**
     * Undoes adjustLayoutForLandscape: it removes the side padding and resets the four widths to
     * values converted by TypedValue from -1 and -2 dip.
     */
    private void adjustLayoutForPortrait() {
        mScrollview.setPadding(0,0,0,0);
        DisplayMetrics metrics1 = mContext.getResources().getDisplayMetrics();

        int freqWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, metrics1);
        ViewGroup.LayoutParams layoutParams1 = mFreqBtnLayout.getLayoutParams();
        layoutParams1.width = freqWidthPx;
        mFreqBtnLayout.setLayoutParams(layoutParams1);

        int width1Px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -2, metrics1);
        ViewGroup.LayoutParams layoutParams2 = mDate.getLayoutParams();
        layoutParams2.width = width1Px;
        mDate.setLayoutParams(layoutParams2);

        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, metrics1);
        ViewGroup.LayoutParams layoutParams3 = mTime.getLayoutParams();
        layoutParams3.width = widthPx;
        mTime.setLayoutParams(layoutParams3);

        int phoneWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -1, metrics1);
        ViewGroup.LayoutParams layoutParams4 = mPhoneNum.getLayoutParams();
        layoutParams4.width = phoneWidthPx;
        mPhoneNum.setLayoutParams(layoutParams4);

    }

    /**
     * Centers the form on wide screens. It adds 180 dip of side padding, sets the frequency row to
     * 618 dip, date and time to 200 dip and the phone field to 400 dip. At a density of 3, the
     * padding is 540 pixels on each side.
     */
    private void adjustLayoutForLandscape() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, metrics);
        mScrollview.setPadding(paddingPx, 0, paddingPx,0);

        int freqWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 618, metrics);
        ViewGroup.LayoutParams layoutParams1 = mFreqBtnLayout.getLayoutParams();
        layoutParams1.width = freqWidthPx;
        mFreqBtnLayout.setLayoutParams(layoutParams1);

        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, metrics);
        ViewGroup.LayoutParams layoutParams2 = mDate.getLayoutParams();
        layoutParams2.width = widthPx;
        mDate.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = mTime.getLayoutParams();
        layoutParams3.width = widthPx;
        mTime.setLayoutParams(layoutParams3);

        int phoneWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, metrics);
        ViewGroup.LayoutParams layoutParams4 = mPhoneNum.getLayoutParams();
        layoutParams4.width = phoneWidthPx;
        mPhoneNum.setLayoutParams(layoutParams4);
    }

    /**
     * 在后台线程遍历获取文件信息，组装反馈数据后交给Handler处理。
     */
    public void getFileInfoOnBackground(String callerName, FeedbackModel feedbackModel, Context context, String logPath) {
        // Builds the model off the main thread because it reads file sizes and may query the log
        // file. Its only output is a LOG_PACK_SUCCESS message to mHandler. Called with
        // "RecordAdapter" and a model, it resubmits that stored record; otherwise it assembles a
        // new model from the form.
        ZLog.d(TAG, "getFileInfoOnBackground: " + callerName);
        ThreadUtils.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                // Record-list path: the given model is reused as is, and mContext is filled in if
                // the fragment was never attached.
                if (callerName == "RecordAdapter" && feedbackModel != null){
                    isHandleSubmitFormRecord = true;
                    if (mContext == null)
                        mContext = context;
                    ZLog.d(TAG, "getFileInfoOnBackground end mFeedbackModel = " + feedbackModel);
                    String topicId1 = feedbackModel.topicId;
                    // The stored topic id moves into draftTopicId and is cleared on the model.
                    // After a successful submit, the old row is deleted and the model is inserted
                    // again with the new server id.
                    if (topicId1 !=null) {
                        draftTopicId = topicId1;
                        feedbackModel.setTopicId(null);
                    }
                    message.what = LOG_PACK_SUCCESS;
                    message.obj = feedbackModel;
                }else {
                    FeedbackModel mFeedbackModel = new FeedbackModel();
                    List<FileStruct> mFileStructs = mMediaTakeAdapter.getFileStructs();
                    long fileSizeTotal = 0;
                    // Attachments fill mediaPath1 to mediaPath3 in order. Any fourth item is only
                    // logged and adds nothing to the size. With files of 1,200,000 and 3,000,000
                    // bytes, fileSizeTotal becomes 4,200,000.
                    for (int i = 0; i < mFileStructs.size(); i++) {
                        long fileSize = 0;
                        switch (i) {
                            case 0:
                                mFeedbackModel.setMediaPath1(mFileStructs.get(i).getFilePath());
                                fileSize = mFileStructs.get(i).getFileSize();
                                break;
                            case 1:
                                mFeedbackModel.setMediaPath2(mFileStructs.get(i).getFilePath());
                                fileSize = mFileStructs.get(i).getFileSize();
                                break;
                            case 2:
                                mFeedbackModel.setMediaPath3(mFileStructs.get(i).getFilePath());
                                fileSize = mFileStructs.get(i).getFileSize();
                                break;
                            default:
                                ZLog.e(TAG, "media file count is error");
                                break;
                        }
                        fileSizeTotal += fileSize;
                    }

                    mFeedbackModel.setContent(mEditText.getText().toString());
                    mFeedbackModel.setModule(MODULE_NAME);
                    // The submodule is paramA when set, which a device pick replaces, and
                    // MODULE_NAME otherwise.
                    mFeedbackModel.setSubModule(paramA != null ? paramA : MODULE_NAME);
                    mFeedbackModel.setPhoneNumber(mPhoneNum.getText().toString().trim());
                    // Occurrence time and ts both come from timeTs, so they always describe the
                    // same moment.
                    mFeedbackModel.setOccurrenceTime(FeedBackUtils.formatDateWithSeconds(timeTs));
                    mFeedbackModel.setTs(timeTs);
                    mFeedbackModel.setFreq(String.valueOf(freq));
                    mFeedbackModel.setType(0);
                    mFeedbackModel.setStatus(0);
                    mFeedbackModel.setFileSize(fileSizeTotal);
                    Log.d(TAG, "getFileInfoOnBackground logPath = " + logPath);
                    // Only a checked box adopts the new zip path. When it is unchecked, any
                    // mLogPath left over from earlier is still checked below.
                    if (mCheckBox.isChecked()) {
                        mLogPath = logPath;
                        mLogSize = FeedBackUtil.formatFileSize(FeedBackUtil.getFileSize(mLogPath));
                    }
                    // A readable log adds its size to the total used for the data-use prompt and
                    // is stored as logPath. An unreadable one is deleted and forgotten, and the
                    // submit goes on without a log.
                    if (!TextUtils.isEmpty(mLogPath)) {
                        FileStruct fileStruct = FeedBackUtils.getFileLogStruct(mContext, mLogPath);
                        ZLog.d(TAG, "fileStruct:"+fileStruct);
                        if (fileStruct != null) {
                            mFeedbackModel.setFileSize(mFeedbackModel.getFileSize() + fileStruct.getFileSize());

                            mFeedbackModel.setLogPath(mLogPath);
                        } else {
                            // 存在性错误，删除文件
                            FeedBackUtils.deleteLogFile(mLogPath);
                            mLogPath = null;
                        }
                    }
                    ZLog.d(TAG, "getFileInfoOnBackground end feedbackModel = " + mFeedbackModel);
                    message.what = LOG_PACK_SUCCESS;
                    message.obj = mFeedbackModel;
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Returns false at the first problem and reports it with a toast or in mPhoneTips. The order
     * is text, phone, then time, so only one message shows per tap.
     */
    private boolean checkUIData() {
        String summaryText = mEditText.getText().toString();
        if (TextUtils.isEmpty(summaryText) || TextUtils.isEmpty(summaryText.trim())) {
            if (getContext() != null)
                Toast.makeText(getContext(), R.string.no_feedback_text, Toast.LENGTH_SHORT).show();
            return false;
        } else if (summaryText != null && summaryText.trim().length() < 5) {
            if (getContext() != null)
                Toast.makeText(getContext(), R.string.less_feedback_text, Toast.LENGTH_SHORT).show();
            return false;
        }

        String phoneNumber = mPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneTips.setText(R.string.input_phone_tip);
            return false;
        }else {
            // A number must pass isGlobalPhoneNumber and also convert to E.164 with CN as the
            // default region. Either failure shows the same format error under the field.
            if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)){
                mPhoneTips.setText(R.string.error_phone_format);
                return false;
            }
            else {
                if (TextUtils.isEmpty(PhoneNumberUtils.formatNumberToE164(phoneNumber, "CN"))) {
                    mPhoneTips.setText(R.string.error_phone_format);
                    return false;
                }
            }
        }

        // The time label is filled by bindData and the pickers, so it is normally non-empty; this
        // guards the case where it is blank.
        if (TextUtils.isEmpty(mTime.getText().toString().trim())) {
            if (getContext() != null)
                Toast.makeText(getContext(), R.string.no_feedback_time, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns a fixed three-slot array that keeps each path's position. A slot stays null when its
     * path is null, empty, rejected by Utils.isSafePath or no longer on disk. Callers skip or
     * filter those null slots.
     */
    public static Uri[] convertMediaPathsToUris(Context context, final FeedbackModel feedbackModel) {
        Uri[] mediaUris = new Uri[3];
        String mediaPath1 = feedbackModel.getMediaPath1();
        if (mediaPath1 != null && !(mediaPath1.isEmpty()) && Utils.isSafePath(feedbackModel.getMediaPath1())) {
            if (new File(feedbackModel.getMediaPath1()).exists()) {
                mediaUris[0] = getUriFromFilePath(context, feedbackModel.getMediaPath1());
            }
        }
        String mediaPath2 =  feedbackModel.getMediaPath2();
        if (mediaPath2 != null && !(mediaPath2.isEmpty())&& Utils.isSafePath(feedbackModel.getMediaPath2())) {
            if (new File(feedbackModel.getMediaPath2()).exists())
                mediaUris[1] = getUriFromFilePath(context, feedbackModel.getMediaPath2());
        }
        String mediaPath3 =  feedbackModel.getMediaPath3();
        if (mediaPath3 != null && !(mediaPath3.isEmpty()) && Utils.isSafePath(feedbackModel.getMediaPath3())) {
            if (new File(feedbackModel.getMediaPath3()).exists())
                mediaUris[2] = getUriFromFilePath(context, feedbackModel.getMediaPath3());
        }
        return  mediaUris;
    }

    /**
     * 通过媒体库查询文件路径对应的content uri，查询不到时直接解析路径。
     */
    public static Uri getUriFromFilePath(Context context, String filePath) {
        Log.d(TAG, "getUriFromFilePath: filePath = " + filePath);
        // Looks the path up in the image store when FeedBackUtils.isImage says so, and in the
        // video store otherwise.
        Uri contentUri;
        if (FeedBackUtils.isImage(filePath)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = null;
        Uri resultUri;
        try {
            // Matches the "_data" column against the path and asks only for "_id".
            cursor = context.getContentResolver().query(contentUri, new String[]{"_id"}, "_data=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A hit yields a content URI formed from the store URI plus the row id, for
                // example the images URI followed by "/42".
                resultUri = Uri.withAppendedPath(contentUri, "" + cursor.getInt(cursor.getColumnIndex("_id")));
            } else {
                // With no row, or on any query error, the plain path is parsed as a URI instead,
                // so callers always get a non-null result.
                resultUri = Uri.parse(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultUri = Uri.parse(filePath);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultUri;
    }

    /**
     * Sends one feedback to the server and reacts to the outcome through FeedBackManager's
     * callback. Both outcomes save the model to FeedBackDataRepo and post a result to mHandler.
     * isUseWlan decides whether the attachments wait for WLAN.
     */
    public void handleSubmit(FeedbackModel feedbackModel, boolean isUseWlan) {
        ZLog.d(TAG, "handleSubmit feedbackModel="+feedbackModel);
        // The struct takes frequency from the fragment's freq field rather than from the model,
        // and mUuid is passed as it stands.
        FeedBackModel_Struct struct = new FeedBackModel_Struct(FeedBackUtils.getCategory(), feedbackModel.getModule(),
                feedbackModel.getSubModule(), feedbackModel.getContent(),
                feedbackModel.getPhoneNumber(), feedbackModel.getTs(), freq, mUuid);
        struct.setAppVerName(VersionUtil.getSwInnerVersion());
        // The app version and the version derived from the "paramB" argument travel with the
        // struct.
        struct.setSwVer(VersionUtil.getRNVersion(paramB));

        ZLog.d(TAG,"struct.appVersion " + VersionUtil.getSwInnerVersion());
        String userId = AppMainBackend.getInstance().getUserId();
        String userName = AppMainBackend.getInstance().getUserNickName();
        ZLog.d(TAG, "handleSubmit: mUuid=" + mUuid);
        struct.setAccount(userId);
        ZLog.d(TAG, "struct=" + struct);

        struct.setModuleType("smarthome");

        // Status 3 marks a record waiting for WLAN and 2 a direct one. Struct and model are given
        // the same value.
        if (isUseWlan) {
            struct.setRecordStatus(3);
            feedbackModel.setRecordStatus(3);
        } else {
            struct.setRecordStatus(2);
            feedbackModel.setRecordStatus(2);
        }
        FeedBackManager.getInstance().addOneFeedback(struct, new IFeedBackResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ZLog.d(TAG, "onFailure code=" +code);
                // A failed submit is still stored, with the error code as errorId, so it appears
                // in the local records. The code then goes to the handler for the toast.
                feedbackModel.setErrorId(String.valueOf(code));
                FeedBackDataRepo.insertFeedback(feedbackModel, mContext);
                Message message = Message.obtain();
                    message.what = SUBMIT_CONTENT_FAILURE;
                    message.obj = code;
                    mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(Object data) {
                ZLog.d(TAG, "onScuess addOneFeedback");
                // The server's id becomes topicId. The upload, the device commands and the record
                // list all use it.
                FeedBackResponse response = (FeedBackResponse)data;
                //获取topicId
                topicId = response.getData().getId();
                ZLog.d(TAG, "addOneFeedback topicId = : " + topicId);
                boolean isPickData = mCheckBox != null && mCheckBox.isChecked();

                // Device logs are requested only when the device row exists and the log box is
                // checked. Every ZLink2 router whose outer name matches the label gets the
                // command, and its oid is kept for the disconnect in onDestroy.
                if (mDeviceName != null && isPickData){
                    String deviceName = mDeviceName.getText().toString();
                    List<CompoundDeviceInfo> deviceInfoList = AppMainBackend.getInstance().getDeviceListByOuterName(deviceName);
                    // 过滤出2.0版本路由器设备
                    List<CompoundDeviceInfo> deviceList = AppMainBackend.getInstance().filterZLink2RouterDevice(deviceInfoList);
                    ZLog.i(TAG,"当前型号的设备数量："+deviceList.size());
                    if (!deviceList.isEmpty()){
                        for (CompoundDeviceInfo deviceInfo : deviceList) {
                            //获取设备对应的oid，发送提交设备日志的指令
                            String oid = deviceInfo.basicDeviceInfo.oid;
                            sendCmdToDeviceOidList.add(oid);
                            sendUploadDeviceLogCmd(oid, topicId);
                        }
                    }
                } else {
                    ZLog.i(TAG, "mDeviceName is null or mCheckBox.isChecked() == false!");
                }
                // The model is marked as submitted once and tagged with the server id, the account
                // and the server's time, which replaces the local ts.
                feedbackModel.setSubmit_times(1);
                feedbackModel.setTopicId(topicId);
                feedbackModel.setAccountId(userId);
                feedbackModel.setAccountName(userName);
                feedbackModel.setOccurrenceTime(feedbackModel.getOccurrenceTime());
                feedbackModel.setTs(response.getData().getTime());
                //有附件或日志时为已反馈，未上传（附件）
                if ((mMediaTakeAdapter != null && mMediaTakeAdapter.hasFiles())
                        || !TextUtils.isEmpty(feedbackModel.getLogPath())
                        || feedbackModel.mediaPath1 != null){
                    // Anything left to upload keeps status 3 or 2, matching the WLAN choice. This
                    // covers attachments in the adapter, a log path, or a first media path on a
                    // resubmitted record.
                    feedbackModel.setRecordStatus(isUseWlan? 3 : 2);
                } else {
                    // Status 1 is used when there is nothing further to upload.
                    feedbackModel.setRecordStatus(1);
                }
                ZLog.d(TAG, "onSuccess: insertFeedback feedbackModel = " + feedbackModel);
                // When editing a draft or resubmitting, the earlier row is deleted before the new
                // one is inserted, so the list does not show both. Exceptions here are only
                // logged, so the upload and navigation below still run.
                try{
                    if (mContext == null) {
                        mContext = getActivity();
                    }
                    if (isGetIntent || isHandleSubmitFormRecord){
                        ZLog.d(TAG, "onSuccess: delete the topid  = " + draftTopicId);
                        FeedBackDataRepo.deleteFeedbackByTopicId(draftTopicId, mContext);
                    }
                    Uri resultUri = FeedBackDataRepo.insertFeedback(feedbackModel, mContext);
                    ZLog.d(TAG, "onSuccess addOneFeedback feedbackModel=" + feedbackModel + "resultUri=" + resultUri);
                }catch (Exception e){
                    ZLog.d(TAG, "onSuccess: Exception = " + e);
                }

                ZLog.d(TAG, "onSuccess: isHandleSubmitFormRecord = " + isHandleSubmitFormRecord);
                List<FileNoUriStruct> fileStructList = null;
                // Resubmit path: the files come from the model's stored paths, because the adapter
                // may hold nothing for this record.
                if (isHandleSubmitFormRecord) {
                    FileStruct logFileStruct = FeedBackUtils.getFileLogStruct(mContext, feedbackModel.logPath);
                    ZLog.d(TAG, "logFileStruct="+logFileStruct+" ,feedbackModel.logPath="+feedbackModel.logPath);

                    ZLog.d(TAG, "onSuccess: ------------------------------------------------------------------");
                    Uri[] mediaUris = convertMediaPathsToUris(mContext, feedbackModel);

                    ZLog.d(TAG, "onSuccess: ------ mediaUris = " + mediaUris.length);
                    List<FileStruct> mFileStructs =  new ArrayList<>();
                    try {
                        ZLog.d(TAG, "onSuccess: mediaUris length = " + mediaUris.length);
                        // All three slots are tried, nulls included, each in its own try. One
                        // unreadable file is skipped and logged without dropping the others.
                        for (Uri mediaUri : mediaUris) {
                            ZLog.d(TAG, "onSuccess: Processing uri = " + mediaUri);
                            try {
                                FileStruct fileStruct = FeedBackUtils.getFileStruct(mContext, mediaUri);
                                ZLog.d(TAG, "onSuccess: fileStruct = " + fileStruct);
                                if (fileStruct != null) {
                                    mFileStructs.add(fileStruct);
                                    ZLog.d(TAG, "onSuccess: mFileStructs.add - fileStruct added");
                                } else {
                                    ZLog.d(TAG, "onSuccess: fileStruct is null for uri = " + mediaUri);
                                }
                            } catch (Exception e) {
                                ZLog.e(TAG, "Exception while processing uri = " + mediaUri +e);
                            }
                        }
                    } catch (Exception e) {
                        ZLog.e(TAG, "Exception in for loop"+ e);
                    }

                    // 输出 mFileStructs 中的每个对象
                    for (int i = 0; i < mFileStructs.size(); i++) {
                        ZLog.e(TAG, "isHandleSubmitFormRecord : Media = " + mFileStructs.get(i));
                    }

                    // Each FileStruct is copied into a FileNoUriStruct that keeps its URI as a
                    // string. The list is turned into JSON for workUploadFile in the success
                    // handler.
                    fileStructList = new ArrayList<>();
                    int len  = mFileStructs.size();
                    for (int i = 0; i < len; i++) {
                        FileNoUriStruct noUriStruct = new FileNoUriStruct();
                        noUriStruct.setFileName(mFileStructs.get(i).getFileName());
                        noUriStruct.setFilePath(mFileStructs.get(i).getFilePath());
                        noUriStruct.setFileSize(mFileStructs.get(i).getFileSize());
                        noUriStruct.setPosition(mFileStructs.get(i).getPosition());
                        ZLog.d(TAG, "isHandleSubmitFormRecord media uri: " + mFileStructs.get(i).getUriStr());
                        noUriStruct.setUriStr(mFileStructs.get(i).getUriStr());
                        noUriStruct.setLog(false);
                        fileStructList.add(noUriStruct);
                    }
                    // The log, when present, is appended last and flagged with setLog(true), so
                    // the uploader can tell it apart from the media.
                    if (logFileStruct != null) {
                        FileNoUriStruct mediaNoUriStruct = new FileNoUriStruct();
                        mediaNoUriStruct.setFileName(logFileStruct.getFileName());
                        mediaNoUriStruct.setFilePath(logFileStruct.getFilePath());
                        mediaNoUriStruct.setFileSize(logFileStruct.getFileSize());
                        mediaNoUriStruct.setPosition(logFileStruct.getPosition());
                        mediaNoUriStruct.setUriStr(logFileStruct.getFileUri().toString());
                        ZLog.d(TAG, "log uri: " + logFileStruct.getFileUri().toString());
                        mediaNoUriStruct.setLog(true);
                        fileStructList.add(mediaNoUriStruct);
                    }
                }else {
                    ZLog.d(TAG, "handleSubmit: logPath : "+mLogPath);
                    FileStruct logFileStruct = FeedBackUtils.getFileLogStruct(mContext, mLogPath);
                    ZLog.d(TAG, "logFileStruct="+logFileStruct+" ,mLogPath="+mLogPath);

                    // The list is built only when there are attachments or a readable log.
                    // Otherwise it stays null, and the success handler skips the upload.
                    if (mMediaTakeAdapter.hasFiles() || logFileStruct != null) {
                        List<FileStruct> mFileStructs = mMediaTakeAdapter.getFileStructs();
                        ZLog.d(TAG, "Media and logPath: logPath = " + logFileStruct);
                        for (int i = 0; i < mFileStructs.size(); i++) {
                            ZLog.d(TAG, "Media and logPath: Media = " + mFileStructs.get(i));
                        }

                        fileStructList = new ArrayList<>();
                        int len  = mFileStructs.size();
                        for (int i = 0; i < len; i++) {
                            FileNoUriStruct noUriStruct = new FileNoUriStruct();
                            noUriStruct.setFileName(mFileStructs.get(i).getFileName());
                            noUriStruct.setFilePath(mFileStructs.get(i).getFilePath());
                            noUriStruct.setFileSize(mFileStructs.get(i).getFileSize());
                            noUriStruct.setPosition(mFileStructs.get(i).getPosition());
                            ZLog.d(TAG, "media uri: " + mFileStructs.get(i).getUriStr());
                            noUriStruct.setUriStr(mFileStructs.get(i).getUriStr());
                            noUriStruct.setLog(false);
                            fileStructList.add(noUriStruct);
                        }
                        if (logFileStruct != null) {
                            FileNoUriStruct mediaNoUriStruct = new FileNoUriStruct();
                            mediaNoUriStruct.setFileName(logFileStruct.getFileName());
                            mediaNoUriStruct.setFilePath(logFileStruct.getFilePath());
                            mediaNoUriStruct.setFileSize(logFileStruct.getFileSize());
                            mediaNoUriStruct.setPosition(logFileStruct.getPosition());
                            mediaNoUriStruct.setUriStr(logFileStruct.getFileUri().toString());
                            ZLog.d(TAG, "log uri: " + logFileStruct.getFileUri().toString());
                            mediaNoUriStruct.setLog(true);
                            fileStructList.add(mediaNoUriStruct);
                        }
                    }
                }
                // The notification is cancelled, then the list and the WLAN flag go to the handler
                // as SUBMIT_CONTENT_SUCCESS.
                FeedBackUtils.cancelNotification(mContext);
                //Message = 1 提交数据
                FileListWrapper list = new FileListWrapper();
                list.setFileNoUriStructs(fileStructList);
                list.setUseWlan(isUseWlan);
                Message message = Message.obtain();
                message.what = SUBMIT_CONTENT_SUCCESS;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Returns true only when content, log box, frequency, phone number and attachments all equal
     * the loaded draft; the first difference returns false. The draft's freq must parse as an int
     * and its phoneNumber must be non-null for these checks to run.
     */
    public boolean compareDraft() {
        ZLog.d(TAG, "compareDraft: ********************************************");
        /*
        依次比较内容、日志勾选、频率、手机号码和附件是否与草稿相同
        * */
        String draftContent = draftFeedbackModel.content;
        String editorContent = mEditText.getText().toString();
        if (draftContent == null || editorContent == null || !(draftContent.equals(editorContent))){
            ZLog.d(TAG, "compareDraft: draftFeedbackModel.content  = " + draftContent);
            ZLog.d(TAG, "compareDraft:  mEditText.getText().toString()  = " + editorContent);
            return  false;
        }
        boolean draftCheck = draftFeedbackModel.isChecked();
        boolean viewCheck = mCheckBox.isChecked();
        if (viewCheck != draftCheck) {
            return false;
        }
        int draftFreq = Integer.parseInt(draftFeedbackModel.freq);
        int viewFreq = freq;
        if (viewFreq != draftFreq) {
            return false;
        }
        String draftPhoneNum = draftFeedbackModel.phoneNumber;
        String viewPhoneNum = mPhoneNum.getText().toString();
        if (!(draftPhoneNum.equals(viewPhoneNum))) {
            return false;
        }
        // Attachments are compared as URIs. The draft's paths are converted the same way
        // getRecordIntent loaded them, and the comparison ignores order and empty slots.
        Uri[] mediaUris = convertMediaPathsToUris(mContext, draftFeedbackModel);
        List<Uri> mediaUriList = mMediaTakeAdapter.getUris();

        for (int i = 0; i < mediaUris.length; i++) {
            if (mediaUris[i] != null)
                ZLog.d(TAG, "compareDraft: mediaUris = " + mediaUris[i].toString());

        }
        ZLog.d(TAG, "compareDraft: mediaUriList = " + mediaUriList.toString());
        if (!(areListsEqual(mediaUris, mediaUriList))) {
            ZLog.d(TAG, "compareDraft: 666666666666666");
            return false;
        }
        return true;
    }

    /**
     * Shows a plain AlertDialog with the layout's TimePicker. OK writes the hour and minute into
     * the shared calendar with zero seconds, then refreshes timeTs and the label. contentPanel is
     * hidden after show(), because the dialog's views exist only from then on.
     */
    private void showTimePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //设置自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.timepicker_dialog, null);
        builder.setView(dialogView);
        //获取自定义布局中的TimePicker组件
        mTimePicker = dialogView.findViewById(R.id.timePicker_dialog);

        builder.setTitle(R.string.feedback_select_time)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户点击确定后的操作
                        int hour = mTimePicker.getHour();
                        int minute = mTimePicker.getMinute();
                        ZLog.d(TAG, "showTimePickerDialog: " + hour + " " + minute);
                        // 设置Calendar实例的小时和分钟，秒和毫秒设置为0
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        timeTs = calendar.getTimeInMillis();
                        updateTimeTextView(calendar);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户点击取消后的操作
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        View topPanel = alertDialog.findViewById(R.id.contentPanel);
        topPanel.setVisibility(View.GONE);
    }

    private void showCommonControlsTimePickerDialog() {
        // The picker opens at the current wall-clock time, not at the form's stored time. The
        // chosen hour and minute are written into the fragment's calendar with seconds and
        // milliseconds set to zero.
        Calendar calendar = Calendar.getInstance();
        int initialHour = calendar.get(Calendar.HOUR_OF_DAY);
        int initialMinute = calendar.get(Calendar.MINUTE);

        // 创建TimePickerDialogZTE实例
        TimePickerDialogZTE timePickerDialogZTE = new TimePickerDialogZTE(mContext, new TimePickerDialogZTE.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerZTE view, int hourOfDay, int minute) {
                // 设置Calendar实例的小时和分钟，秒和毫秒设置为0
                QuestionFragment.this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                QuestionFragment.this.calendar.set(Calendar.MINUTE, minute);
                QuestionFragment.this.calendar.set(Calendar.SECOND, 0);
                QuestionFragment.this.calendar.set(Calendar.MILLISECOND, 0);
                timeTs = QuestionFragment.this.calendar.getTimeInMillis();
                updateTimeTextView(QuestionFragment.this.calendar);
            }
        }, initialHour, initialMinute, false); //false表示使用12小时制
        timePickerDialogZTE.setTitle(R.string.feedback_select_time);
        // On tablets the window gets a white background with 16-dip corners, no elevation and
        // centered gravity; on other devices its background is transparent.
        if(AppMainBackend.getInstance().isTablet() && timePickerDialogZTE.getWindow() != null){
            // [仅Pad]给时间选择器设置白色圆角背景
            GradientDrawable dialogBackground = new GradientDrawable();
            dialogBackground.setColor(Color.WHITE);
            dialogBackground.setCornerRadius(dpToPx(16)); // 背景的圆角半径
            // 设置对话框的背景
            timePickerDialogZTE.getWindow().setBackgroundDrawable(dialogBackground);
            // 禁用对话框的阴影
            timePickerDialogZTE.getWindow().setElevation(0);
            // 将对话框的初始位置设为屏幕中央
            timePickerDialogZTE.getWindow().setGravity(Gravity.CENTER);
        }else {
            //给对话框设置透明背景
            timePickerDialogZTE.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 显示TimePickerDialogZTE对话框
        timePickerDialogZTE.show();
    }

    /**
     * The older date dialog: the picker's maximum is set to now, so future days cannot be chosen.
     * OK updates the calendar and the date label. The window is sized to 180 by 240 dip before it
     * is shown.
     */
    private void showDatePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 设置自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.datepicker_dialog, null);
        builder.setView(dialogView);

        // 获取自定义布局中的DatePicker组件
        mDatePicker = dialogView.findViewById(R.id.date_picker_dialog);
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = calendar.getTimeInMillis();
        // 设置最大日期为当前日期
        mDatePicker.setMaxDate(currentTimeMillis);
        builder.setTitle(R.string.feedback_select_date)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户点击确定后的操作
                        int year = mDatePicker.getYear();
                        int month = mDatePicker.getMonth();
                        int day = mDatePicker.getDayOfMonth();
                        // 设置Calendar实例的年、月、日
                        QuestionFragment.this.calendar.set(year, month, day);
                        updateDateTextView(QuestionFragment.this.calendar);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户点击取消后的操作
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, metrics);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, metrics);
        window.setLayout(width, height);
        alertDialog.show();
        View topPanel = alertDialog.findViewById(R.id.contentPanel);
        topPanel.setVisibility(View.GONE);
    }

    private void showCommonControlsDatePickerDialog() {
        // The picker opens on today's date. The chosen month is 0-based, as Calendar uses it, so
        // it is written straight into the shared calendar. timeTs is refreshed along with the date
        // label.
        Calendar calendar = Calendar.getInstance();
        int initialYear = calendar.get(Calendar.YEAR);
        int initialMonth = calendar.get(Calendar.MONTH);
        int initialDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // 创建DatePickerDialogZTE实例
        DatePickerDialogZTE datePickerDialogZTE = new DatePickerDialogZTE(mContext, new DatePickerDialogZTE.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerZTE view, int year, int month, int day) {
                // 设置Calendar实例的年、月、日
                QuestionFragment.this.calendar.set(year, month, day);
                timeTs = QuestionFragment.this.calendar.getTimeInMillis();
                updateDateTextView(QuestionFragment.this.calendar);
            }
        }, initialYear, initialMonth, initialDayOfMonth);
        // 设置对话框标题
        datePickerDialogZTE.setTitle(R.string.feedback_select_date);
        if(AppMainBackend.getInstance().isTablet() && datePickerDialogZTE.getWindow() != null){
            // [仅Pad]给日期选择器设置白色圆角背景
            GradientDrawable dialogBackground = new GradientDrawable();
            dialogBackground.setColor(Color.WHITE);
            dialogBackground.setCornerRadius(dpToPx(16)); // 背景的圆角半径
            // 设置对话框的背景
            datePickerDialogZTE.getWindow().setBackgroundDrawable(dialogBackground);
            // 禁用对话框的阴影
            datePickerDialogZTE.getWindow().setElevation(0);
            // 将对话框的初始位置设为屏幕中央
            datePickerDialogZTE.getWindow().setGravity(Gravity.CENTER);
        }else {
            //给对话框设置透明背景
            datePickerDialogZTE.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 显示DatePickerDialogZTE对话框
        datePickerDialogZTE.show();
    }

    /**
     * Compares the two as multisets, ignoring null slots and order. [a, null, b] matches [b, a],
     * but [a, a] does not match [a, b], because each match removes one copy from the working list.
     */
    private static boolean areListsEqual(Uri[] mediaUris, List<Uri> mediaUriList) {
        // 创建一个新的列表，用于存储非空的 Uri
        List<Uri> filteredMediaUris = new ArrayList<>();
        for (Uri uri : mediaUris) {
            if (uri != null)
                filteredMediaUris.add(uri);
        }
        // 检查两个列表的大小是否相同
        if (filteredMediaUris.size() != mediaUriList.size()) {
            ZLog.d(TAG, "areListsEqual: size not equal");
            return false;
        }
        // 创建 filteredMediaUris 的副本以避免修改原始列表
        List<Uri> mediaUrisCopy = new ArrayList<>(filteredMediaUris);
        for (Uri uri : mediaUriList) {
            // 如果mediaUrisCopy中不包含当前uri，则返回false
            if (!mediaUrisCopy.remove(uri)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same pattern as bindData and clearUI. combineDateTime depends on it to parse the
     * label back.
     */
    private void updateDateTextView(Calendar calendar) {
        String newDate = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(calendar.getTime());
        mDate.setText(newDate);
    }

    private void updateTimeTextView(Calendar calendar) {
        String formatTime = new SimpleDateFormat("a hh:mm").format(calendar.getTime());
        mTime.setText(formatTime);
    }
    /**
     * Fills the field with the last number returned by FeedBackUtils, but only when one exists, so
     * an empty result leaves any typed number alone.
     */
    public  void  updatePhoneNumber() {
        String phoneNumber = FeedBackUtils.getLastPhoneNum();
        if (mPhoneNum == null) {
            return;
        }
        if (!(TextUtils.isEmpty(phoneNumber)))
            mPhoneNum.setText(phoneNumber);
    }

    /**
     * Joins the two labels back into "yyyy/MM/dd HH:mm". A time label of "PM 03:30" gives hour 15,
     * so the output ends in "15:30". Returns null if either label no longer parses.
     */
    public String combineDateTime() {
        String dateString = mDate.getText().toString();
        String timeString = mTime.getText().toString();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("a hh:mm", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

        try {
            Date date = dateFormat.parse(dateString);
            Date time = timeFormat.parse(timeString);

            if (date != null && time != null) {
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.setTime(date);

                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTime(time);

                dateCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
                dateCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));

                return outputFormat.format(dateCalendar.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void sendUploadDeviceLogCmd(String oid, String dataId) {
        // Builds
        // {"services":[{"subType":"POST_OSSLOG_UPLOAD","serviceName":"OSSLOG","type":"method","params":{"dataId":id}}]}
        // and sends it to the device as a method call. If building the JSON throws, cmdData stays
        // "" and that is sent. The callback only logs the result or error.
        JSONObject rootObject = new JSONObject();
        String cmdData = "";
        try {
            //构建params
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("dataId", dataId);
            //构建service
            JSONObject serviceJson = new JSONObject();
            serviceJson.put("subType", "POST_OSSLOG_UPLOAD");
            serviceJson.put("serviceName", "OSSLOG");
            serviceJson.put("type", "method");
            serviceJson.put("params", paramsJson);
            //构建services
            JSONArray servicesJsonArray = new JSONArray();
            servicesJsonArray.put(serviceJson);
            rootObject.put("services", servicesJsonArray);
            cmdData = rootObject.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Zlink2Callback zlink2Callback = new Zlink2Callback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                ZLog.e(TAG, "下发提交设备日志指令错误，错误码：" + errorCode + "  错误信息：" + errorMsg);
            }

            @Override
            public void onResult(String s) {
                ZLog.i(TAG, "下发提交设备日志指令成功：" + s);
            }
        };
        ZLink2DeviceControl.getInstance().sendCmd(oid, cmdData, "method", zlink2Callback);
    }

    /**
     * Tells the user the picked files are too large and closes on OK. Its window is styled and
     * sized like the data-use dialog.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder =  new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(getString(R.string.img_select_file_more));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.wait_wlan_dialog_bg);
            dialogWindow.setBackgroundDrawable(drawable);
            WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
            dialogParams.width = (int) (0.9 * getResources().getDisplayMetrics().widthPixels);
            dialogWindow.setAttributes(dialogParams);
        }
    }

    /**
     * Applies the same limits as the REQUEST_CODE result path. The adapter's item count minus one
     * is taken as the number already attached, so with count 2, picking 2 files gives 3 and
     * passes. The picked files together must stay within 100 MB decimal: 60,000,000 plus
     * 50,000,000 bytes is 110 MB and shows the alert instead of adding.
     */
    private void handleSelectedUris(List<Uri> files) {
        if (files != null && !files.isEmpty()) {
            if (files.size() <= 3 &&
                    (mMediaTakeAdapter.getItemCount() - 1 + files.size()) <= 3) {
                long fileSizeTotal = 0;
                for (Uri uri : files) {
                    fileSizeTotal += getFileSize(uri);
                }
                float fileSizeTotalMB1 = fileSizeTotal / 1000f / 1000f;
                if (fileSizeTotalMB1 > 100) {
                    showAlertDialog();
                } else {
                    for (Uri uri : files) {
                        ZLog.e(TAG, "handleSelectedUris: uri = " + uri);
                        mMediaTakeAdapter.addUris(uri);
                    }
                    mMediaTakeAdapter.notifyDataSetChanged();
                }
            } else {
                if (getContext() != null)
                    Toast.makeText(getContext(), R.string.select_no_more_three_files, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (getContext() != null)
                Toast.makeText(getContext(), R.string.no_media_selected_error, Toast.LENGTH_SHORT).show();
        }
    }
    //将日志目录压缩为zip包的后台任务
    public class ZipTask extends AsyncTask<Void, Void, String> {
        private Context context;
        /**
         * Set before the zip is written, so it holds the target name even when writing fails.
         * doInBackground returns it only after both folders were added.
         */
        public String zipFilePath = null;
        public ZipTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (getContext() != null)
                Toast.makeText(getContext(), R.string.waiting_log_compression, Toast.LENGTH_SHORT).show();
        }

        @Override
        public String doInBackground(Void... voids) {
            // Any IOException, or a missing .log folder, makes the result null. onPostExecute then
            // continues the submit without a log.
            try {
                // Both source folders sit under the external storage root, in the files area of
                // the com.talletia.smarthome package data folder.
                File sourceDir = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.talletia.smarthome/files/.log");
                File caictDir = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.talletia.smarthome/files/caict");

                if (sourceDir.exists() && sourceDir.isDirectory()) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String timestamp = dateFormat.format(new Date());
                    String zipFileName = "Log_" + timestamp + ".zip";
                    // The zip goes into the app's "upLoad" external files folder under a
                    // second-precision name such as Log_20000101_120000.zip.
                    zipFilePath = getUpLoadDir() + File.separator + zipFileName;
                    try (FileOutputStream fos = new FileOutputStream(zipFilePath);
                         //包装成ZipOutputStream
                         ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos))) {
                        //向压缩包中添加需要被压缩的文件
                        addFilesToZip(sourceDir, sourceDir, zos);

                        if (caictDir.exists() && caictDir.isDirectory()) {
                            ZLog.i(TAG, "caict文件夹存在,添加到压缩包中");
                            // caict entries are named relative to their own folder, in the same
                            // namespace as the .log entries. A file path present in both makes
                            // ZipOutputStream throw ZipException, an IOException, so the task
                            // returns null.
                            addFilesToZip(caictDir, caictDir, zos);
                        }else {
                            ZLog.i(TAG, "caict文件夹不存在");
                        }

                        zos.close();
                        fos.close();
                        ZLog.d(TAG, "doInBackground: " + zipFilePath);
                        return zipFilePath;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Continues with the returned path. It is null when the .log folder did not exist or
            // zipping failed, and the submit then goes on without a log.
            getFileInfoOnBackground(TAG, null, mContext, result);
        }

        //将文件添加到zip压缩包的实现方法
        private void addFilesToZip(File rootDir, File sourceDir, ZipOutputStream zos) throws IOException {
            // Walks folders depth first, recursing into each subfolder with the same root. Entry
            // names stay relative to that root, so /x/.log/a/b.txt under root /x/.log is stored as
            // "a/b.txt". An unreadable folder makes listFiles return null.
            File[] files = sourceDir.listFiles();
            for (File file : files) {
                ZLog.d(TAG, "addFilesToZip: " + file.getAbsolutePath());
                if (file.isDirectory()) {
                    // 递归调用自身以处理子目录
                    addFilesToZip(rootDir, file, zos);
                } else {
                    // 从根目录相对路径创建ZIP条目名称
                    String relativePath = rootDir.toURI().relativize(file.toURI()).getPath();
                    ZipEntry ze = new ZipEntry(relativePath);
                    zos.putNextEntry(ze);
                    try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
                        // Copies in 1024-byte chunks until read returns -1, writing only the bytes
                        // actually read. closeEntry then ends the entry before the next file
                        // starts.
                        byte[] bytesIn = new byte[1024];
                        int read = 0;
                        //向缓冲区中逐个读取目标文件并写入到输出的zip包中
                        while ((read = bis.read(bytesIn)) != -1) {
                            zos.write(bytesIn, 0, read);
                        }
                        bis.close();
                    }
                    zos.closeEntry();
                }
            }
        }
    }

    /**
     * Needs the fragment to be attached, since it uses getContext(), and external storage that
     * returns a files folder.
     */
    private String getUpLoadDir() {
        Context context = getContext();
        File externalFilesDir = context.getExternalFilesDir("upLoad");
        return externalFilesDir.getAbsolutePath();
    }

    /**
     * Returns the stream's available() count as the size, or 0 when the URI cannot be opened, so
     * unreadable files do not count toward the 100 MB limit.
     */
    private long getFileSize(Uri sourceUri) {
        long size = 0;
        InputStream fis = null;
        try {
            fis = mContext.getContentResolver().openInputStream(sourceUri);
            size = fis.available(); // 获取文件的字节数
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }
    /**
     * Returns true at the first char that falls in one of the listed ranges or equals one of the
     * listed values, or that is followed by U+20E3; otherwise false. An empty string returns
     * false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is joined with the next char into one code point. For example,
            // 0xD83D followed by 0xDE00 gives 0x3D × 0x400 + 0x200 + 0x10000 = 0x1F600, which lies
            // inside 0x1D000 to 0x1F77F and returns true. A high surrogate at the very end is
            // ignored.
            if ((char) 0xd800 <= codePoint && codePoint <= (char) 0xdbff) {
                if (i + 1 < len) {
                    int uc = ((codePoint - 0xd800) * 0x400) + ((char) source.charAt(i + 1) - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f)
                        return true;
                }
            } else {
                // Outside surrogate pairs, the blocks 0x2100 to 0x27FF (excluding 0x263B), 0x2B05
                // to 0x2B07, 0x2934 to 0x2935 and 0x3297 to 0x3299 all count.
                if ((char) 0x2100 <= codePoint && codePoint <= (char) 0x27ff && codePoint != 0x263b)
                    return true;
                if ((char) 0x2b05 <= codePoint && codePoint <= (char) 0x2b07)
                    return true;
                if ((char) 0x2934 <= codePoint && codePoint <= (char) 0x2935)
                    return true;
                if ((char) 0x3297 <= codePoint && codePoint <= (char) 0x3299)
                    return true;
                if (codePoint == 0x00a9 ||
                        codePoint == 0x00ae ||
                        codePoint == 0x303d ||
                        codePoint == 0x3030 ||
                        codePoint == 0x2b55 ||
                        codePoint == 0x2b1c ||
                        codePoint == 0x2b1b ||
                        codePoint == 0x2b50 ||
                        codePoint == 0x231a)
                    return true;
                // Any char followed by U+20E3, the combining enclosing keycap, also counts, so a
                // digit plus that mark returns true.
                if (source.length() > 1 && i < source.length() - 1) {
                    char nextCodePoint = source.charAt(i + 1);
                    if (nextCodePoint == 0x20e3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds an id from the current time to the second, so two drafts saved within the same second
     * get the same id.
     */
    public static String generateId() {
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String id = sdf.format(currentDate);
        ZLog.d(TAG, "generateId: id = " + id);
        return id;
    }

    /**
     * Loads a draft when the hosting activity's intent has a "source" extra. It fills the form
     * from the stored row named by "feedback_model_topicId" and keeps that row as draftTopicId and
     * draftFeedbackModel for the back-press and submit logic. onResume calls it until isGetIntent
     * is set.
     */
    public void getRecordIntent(){
        Intent intent = null;
        String source = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
            source = intent.getStringExtra("source");
            ZLog.d(TAG, "getRecordIntent: source = " + source);
        }
        if (intent != null && source != null) {
            isGetIntent = true;
            String mTopic_Id = intent.getStringExtra("feedback_model_topicId");
            ZLog.d(TAG, "getRecordIntent: mTopic_Id = "+mTopic_Id);
            if (mTopic_Id != null){
                draftTopicId = mTopic_Id;
            }
            FeedbackModel feedbackModel = FeedBackDataRepo.getFeedbackByTopicId(mContext, mTopic_Id);
            // The draft is applied only when a row is found and all three of its media paths pass
            // Utils.isSafePath. Otherwise the form stays empty, although isGetIntent is already
            // true.
            if (feedbackModel != null
                    && Utils.isSafePath(feedbackModel.mediaPath1)
                    && Utils.isSafePath(feedbackModel.mediaPath2) && Utils.isSafePath(feedbackModel.mediaPath3)) {
                ZLog.d(TAG, "getRecordIntent: feedbackModel = " + feedbackModel);
                draftFeedbackModel = feedbackModel;
                String content = feedbackModel.content;
                if (content != null) {
                    mEditText.setText(content);
                }
                // A stored frequency selects its button. An unknown value highlights "always", but
                // freq keeps the parsed number.
                String freqResurlt = feedbackModel.freq;
                if (freqResurlt != null) {
                    freq = Integer.parseInt(freqResurlt);
                    ZLog.d(TAG, "getRecordIntent: freq = " + freq);
                    switch (freq) {
                        case FREQ_ALWAYS:
                            mBtnAlways.setBackgroundResource(R.drawable.btn_blue);
                            mBtnOcca.setBackgroundResource(R.drawable.btn_gray);
                            mBtnOnce.setBackgroundResource(R.drawable.btn_gray);
                            break;
                        case FREQ_OCCA:
                            mBtnAlways.setBackgroundResource(R.drawable.btn_gray);
                            mBtnOcca.setBackgroundResource(R.drawable.btn_blue);
                            mBtnOnce.setBackgroundResource(R.drawable.btn_gray);
                            break;
                        case FREQ_ONCE:
                            mBtnAlways.setBackgroundResource(R.drawable.btn_gray);
                            mBtnOcca.setBackgroundResource(R.drawable.btn_gray);
                            mBtnOnce.setBackgroundResource(R.drawable.btn_blue);
                            break;
                        default:
                            mBtnAlways.setBackgroundResource(R.drawable.btn_blue);
                            mBtnOcca.setBackgroundResource(R.drawable.btn_gray);
                            mBtnOnce.setBackgroundResource(R.drawable.btn_gray);
                            break;
                    }
                }
                String phoneNumberResult = feedbackModel.phoneNumber;
                if (phoneNumberResult != null) mPhoneNum.setText(phoneNumberResult);

                // Media come back through the same path-to-URI conversion compareDraft uses, so an
                // unchanged draft compares equal. Missing files are skipped.
                Uri[] mediaUris = convertMediaPathsToUris(mContext, feedbackModel);
                ZLog.d(TAG, "getRecordIntent: = " + mediaUris.toString());
                for (Uri mediaUri : mediaUris) {
                    ZLog.d(TAG, "getRecordIntent: uri = " + mediaUri);
                    if (mediaUri != null) {
                        mMediaTakeAdapter.addUris(mediaUri);
                    }
                }
            }
        }
    }

    /**
     * Resets the form to its new-entry state: empty text, log box checked, no attachments,
     * "always", the current date and time, and an empty phone number with no error.
     */
    public void clearUI() {
        mEditText.setText("");
        mCheckBox.setChecked(true);
        mMediaTakeAdapter.clearUI();
        //初始化
        freq = FREQ_ALWAYS;
        mBtnAlways.setBackgroundResource(R.drawable.btn_blue);
        mBtnOcca.setBackgroundResource(R.drawable.btn_gray);
        mBtnOnce.setBackgroundResource(R.drawable.btn_gray);

        calendar = Calendar.getInstance();
        Date nowDate = calendar.getTime();
        timeTs = calendar.getTimeInMillis();
        String date = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(nowDate);
        mDate.setText(date);

        String formatTime = new SimpleDateFormat("a hh:mm").format(calendar.getTime());
        mTime.setText(formatTime);

        mPhoneNum.setText("");
        mPhoneTips.setText("");
    }

    /**
     * Saves the attaching context in mContext. Network checks, dialogs, repositories and file
     * queries use it throughout the class.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 将Context保存以供后续使用
        mContext = context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must be registered here, during creation; AndroidX does not allow
        // registration once the fragment is started.
        multiPickLauncher = registerForActivityResult(
                new PickMultiFromGalleryContract(),
                files -> handleSelectedUris(files)
        );
        // The back-press callback decides what leaving means. A new form with text asks whether to
        // save a draft. An edited draft that differs from its stored copy asks to update it, or to
        // delete it when the text is now blank. An unchanged draft, or an empty new form, just
        // finishes the activity.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isGetIntent) {
                    // compareDraft returns true when nothing changed, so isModifyDraft being true
                    // leads to the plain finish below.
                    isModifyDraft = compareDraft();
                    ZLog.d(TAG, "handleOnBackPressed: isModifyDraft = " + isModifyDraft);
                }
                if (!(mEditText.getText().toString().trim().isEmpty()) && !isGetIntent){
                    ZLog.d(TAG, "handleOnBackPressed: showExitConfirmationDialog");
                    showExitConfirmationDialog();
                }else if (isGetIntent && !isModifyDraft && !(mEditText.getText().toString().trim().isEmpty())) {
                    ZLog.d(TAG, "handleOnBackPressed: showUpdateDraftDialog()");
                    showUpdateDraftDialog();
                }else if (isGetIntent && !isModifyDraft && mEditText.getText().toString().trim().isEmpty()) {
                    ZLog.d(TAG, "handleOnBackPressed: delete draft");
                    showDeleteDraftDialog();
                }else {
                    requireActivity().finish();
                }
            }
        });
    }

    /**
     * Continue-editing only closes the dialog. Delete removes the draftTopicId row and closes the
     * activity.
     */
    private void showDeleteDraftDialog() {
        com.talletia.slui.AlertDialog.Builder builder = new com.talletia.slui.AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(R.string.delete_draft_dialog)
                .setPositiveButton(R.string.continue_modify_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.capture_del, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FeedBackDataRepo.deleteFeedbackByTopicId(draftTopicId, mContext);
                        dialog.dismiss();
                        requireActivity().finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Save stores the whole form as a new draft row with a fresh generateId topic and status 5. It
     * then clears the form and opens the record list. Abandon closes the activity without storing
     * anything.
     */
    private void showExitConfirmationDialog() {
        com.talletia.slui.AlertDialog.Builder builder = new com.talletia.slui.AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.tips));
        builder.setNegativeDestructive();
        builder.setMessage(R.string.save_draft_dialog)
                .setPositiveButton(R.string.save_draft_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String editContent = mEditText.getText().toString().trim();
                        boolean isCheckedFlag = mCheckBox.isChecked();
                        String editFreq = String.valueOf(freq);
                        Long editTimeTs = timeTs;
                        String editOccurrenceTime = FeedBackUtils.formatDateWithSeconds(editTimeTs);
                        String accountId = AppMainBackend.getInstance().getUserId();
                        String accountName = AppMainBackend.getInstance().getUserNickName();
                        FeedbackModel feedbackModel =new FeedbackModel();
                        List<FileStruct> mFileStructs = mMediaTakeAdapter.getFileStructs();
                        long fileSizeTotal = 0;
                        // Maps the attachments to mediaPath1 to mediaPath3 in order and adds up
                        // their sizes, as getFileInfoOnBackground does for a submit.
                        for (int i = 0; i < mFileStructs.size(); i++) {
                            long fileSize = 0;
                            switch (i) {
                                case 0:
                                    feedbackModel.setMediaPath1(mFileStructs.get(i).getFilePath());
                                    fileSize = mFileStructs.get(i).getFileSize();
                                    break;
                                case 1:
                                    feedbackModel.setMediaPath2(mFileStructs.get(i).getFilePath());
                                    fileSize = mFileStructs.get(i).getFileSize();
                                    break;
                                case 2:
                                    feedbackModel.setMediaPath3(mFileStructs.get(i).getFilePath());
                                    fileSize = mFileStructs.get(i).getFileSize();
                                    break;
                                default:
                                    ZLog.e(TAG, "media file count is error");
                                    break;
                            }
                            fileSizeTotal += fileSize;
                        }
                        String topicId = generateId();
                        feedbackModel.setTopicId(topicId);
                        ZLog.d(TAG, "onClick: generateId() = " + generateId());
                        feedbackModel.setContent(editContent);
                        feedbackModel.setChecked(isCheckedFlag);
                        feedbackModel.setFreq(editFreq);
                        feedbackModel.setSubmit_times(0);
                        feedbackModel.setAccountId(accountId);
                        feedbackModel.setAccountName(accountName);
                        feedbackModel.setOccurrenceTime(editOccurrenceTime);
                        feedbackModel.setType(0);
                        feedbackModel.setFileSize(fileSizeTotal);
                        feedbackModel.setModule(MODULE_NAME);
                        feedbackModel.setSubModule(paramA != null ? paramA : MODULE_NAME);
                        feedbackModel.setTs(editTimeTs);
                        //草稿箱
                        feedbackModel.setRecordStatus(5);
                        feedbackModel.setStatus(0);

                        // The phone number is saved trimmed and can be empty.
                        if (!(mPhoneNum.toString().trim().isEmpty())) {
                            String mPhone = mPhoneNum.getText().toString().trim();
                            ZLog.d(TAG, "showExitConfirmationDialog mPhoneNum = : " + mPhoneNum.getText().toString().trim() + " mPhone = " + mPhone);
                            feedbackModel.setPhoneNumber(mPhone);
                        }
                        ZLog.d(TAG, "onClick: save cg mFeedbackModel = " + feedbackModel);
                        FeedBackDataRepo.insertFeedback(feedbackModel, mContext);
                        clearUI();
                        startRecordActivity(false, null);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.save_draft_abandon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requireActivity().finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Save writes the current text, the three attachment paths in order, the phone number, the
     * occurrence time, the frequency and the log box into the draftTopicId row. It then clears the
     * form, drops the draft flags and opens the record list. Abandon closes the activity without
     * updating.
     */
    private void showUpdateDraftDialog() {
        com.talletia.slui.AlertDialog.Builder builder = new com.talletia.slui.AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.tips));
        builder.setMessage(R.string.update_draft_dialog)
                .setPositiveButton(R.string.save_draft_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZLog.d(TAG, "showUpdateDraftDialog : ****************************************");
                        List<FileStruct> mFileStructs = mMediaTakeAdapter.getFileStructs();
                        String mediaPath1= null,mediaPath2 = null, mediaPath3 = null;
                        for (int i = 0; i < mFileStructs.size(); i++) {
                            switch (i) {
                                case 0:
                                    mediaPath1= mFileStructs.get(i).getFilePath();
                                    break;
                                case 1:
                                    mediaPath2 = mFileStructs.get(i).getFilePath();
                                    break;
                                case 2:
                                    mediaPath3 = mFileStructs.get(i).getFilePath();
                                    break;
                                default:
                                    ZLog.e(TAG, "media file count is error");
                                    break;
                            }
                        }
                        ZLog.d(TAG, "showUpdateDraftDialog: mediaPath1 =  " + mediaPath1);
                        ZLog.d(TAG, "showUpdateDraftDialog: mediaPath2 =  " + mediaPath2);
                        ZLog.d(TAG, "showUpdateDraftDialog: mediaPath3 =  " + mediaPath3);
                        FeedBackDataRepo.updateFeedbackByTopicId(mContext,
                                draftTopicId, mEditText.getText().toString().trim(),
                                mediaPath1, mediaPath2, mediaPath3,
                                mPhoneNum.getText().toString(),
                                FeedBackUtils.formatDateWithSeconds(timeTs),
                                String.valueOf(freq), mCheckBox.isChecked());
                        clearUI();
                        // Resetting both flags makes the next back press treat the cleared form as
                        // a new entry.
                        isGetIntent = false;
                        isModifyDraft = false;
                        startRecordActivity(false, null);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.save_draft_abandon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requireActivity().finish();
                    }
                });
        builder.create().show();
    }
    /**
     * Requires fragment arguments, which supply paramA and paramB. calendar must exist before
     * initView and bindData, because both read it. The view is inflated with no parent.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_page, null);
        calendar = Calendar.getInstance();
        paramA = getArguments().getString("paramA");
        paramB = getArguments().getString("paramB");
        ZLog.d(TAG, "onCreateView: paramA = " +paramA);
        initView(view);
        bindData();
        // Flushes the log appender so the lines written so far reach the log files.
        com.tencent.mars.xlog.Log.appenderFlush();
        return view;
    }

    /**
     * Reapplies the sizes for the new orientation. Together with the call in initView, this keeps
     * the layout matched to the current orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adjustLayoutForLandscape();
        } else {
            adjustLayoutForPortrait();
        }
    }

    /**
     * Truncates toward zero, so 16 dip at a density of 2.5 gives 40 pixels.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float px = dp * displayMetrics.density;
        return (int) px;
    }

    /**
     * Nothing opens when askPermission returns true. Otherwise, when checkDroidAppInfo finds its
     * app, the gallery contract launcher is used and handleSelectedUris gets the result; if not,
     * the media selector starts with REQUEST_CODE and onActivityResult handles the result.
     */
    @Override
    public void onMediaAddedClick(int maxCount) {
        if (FeedBackUtils.askPermission(mContext)){
            return;
        }
        if (FeedBackUtils.checkDroidAppInfo(getContext()) != null) {
            multiPickLauncher.launch(null); // 无需输入参数，传 null
        } else {
            FeedBackUtils.selectMultiMediaFiles(QuestionFragment.this,
                    AppApplication.appContext, maxCount, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE carries media picks, parsed by MediaSelector. An empty or unparsable result
        // shows a toast.
        if (REQUEST_CODE == requestCode) {
            ZLog.d(TAG, "onActivityResult: media");
            if (data != null) {
                //解析URI结果，失败时展示Toast, 成功时添加到适配器
                Uri[] uris = MediaSelector.parseUrisFromPhotoSelector(data, TAG);
                if (uris == null || uris.length == 0) {
                    if (getContext() != null)
                        Toast.makeText(getContext(), R.string.no_media_selected_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same limits as handleSelectedUris apply: at most three files counting those
                // already attached, and at most 100 MB decimal in total, where 100,000,001 bytes
                // already trips the alert.
                if (uris.length <= 3 && (mMediaTakeAdapter.getItemCount() - 1 + uris.length) <= 3) {
                    long fileSizeTotal = 0;
                    for (Uri uri : uris) {
                        fileSizeTotal += getFileSize(uri);
                    }
                    float fileSizeTotalMB = fileSizeTotal / 1000f / 1000f; //10的6次方/M
                    ZLog.d(TAG, "onActivityResult: fileSizeTotal " + fileSizeTotalMB);
                    if (fileSizeTotalMB > 100) {
                        showAlertDialog();
                    } else {
                        for (Uri uri : uris) {
                            Log.d(TAG, "onActivityResult: uri = " + uri);
                            mMediaTakeAdapter.addUris(uri);
                        }
                        mMediaTakeAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (getContext() != null)
                        Toast.makeText(getContext(), R.string.select_no_more_three_files, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (SELECT_DEVICE_CODE == requestCode) {
            // A device pick updates the label and rewrites paramA with the "设备问题-" prefix. The
            // prefix makes it the record's submodule, and processDeviceName strips it for display.
            if (resultCode == Activity.RESULT_OK) {
                String selectedDeviceName = data.getStringExtra("selectedDeviceName");
                Log.d(TAG, "onActivityResult:  selectedDeviceName =" + selectedDeviceName);
                mDeviceName.setText(selectedDeviceName);
                paramA = "设备问题-"+selectedDeviceName;
            }
        }
    }
    /**
     * Restores timeTs and the labels from the saved state, and adds back the saved attachment
     * URIs. A bad entry in "media" is caught and logged without stopping the restore.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            timeTs = savedInstanceState.getLong("timeTs", timeTs);
            calendar.setTimeInMillis(timeTs);
            updateDateTextView(calendar);
            updateTimeTextView(calendar);
            try {
                ArrayList<String> uriStrs = savedInstanceState.getStringArrayList("media");
                if (uriStrs != null)
                    for (String uriStr : uriStrs) {
                        mMediaTakeAdapter.addUris(Uri.parse(uriStr));
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Saves the time label, timeTs and, when there are attachments, their URIs as strings.
     * onViewStateRestored reads back timeTs and the media list.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("occurTime", mTime.getText().toString());
        outState.putLong("timeTs", timeTs);
        if (mMediaTakeAdapter.hasFiles()) {
            List<Uri> uris = mMediaTakeAdapter.getUris();
            for (int i = 0; i < uris.size(); i++) {
                ZLog.d(TAG, "onSaveInstanceState: " + uris.get(i));
            }
            ArrayList<String> uriStrs = new ArrayList<>();
            for (Uri uri : uris) {
                uriStrs.add(uri.toString());
            }
            outState.putStringArrayList("media", uriStrs);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemClick(boolean hasFiles, Uri uri) {
        ZLog.i(TAG, "点击查看/播放:" + uri);

        String mineType = null;
        Context context = getContext();
        if (context != null) {
            mineType = context.getContentResolver().getType(uri);
            ZLog.i(TAG, "onItemClick, mimeType:" + mineType);
            if (mineType == null) {
                String fileExtensionFromUrl = android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                mineType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
            }
            if (mineType != null) {
                Intent intent_img = new Intent(Intent.ACTION_VIEW);
                intent_img.setDataAndType(uri, mineType);
                intent_img.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent_img.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_img);
            } else {
                Intent intent_other = new Intent(Intent.ACTION_VIEW);
                intent_other.setDataAndType(uri, "*/*");
                intent_other.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent_other.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_other);
            }
        }
    }

    /**
     * Keeps retrying getRecordIntent until a draft intent has been seen, so a draft is loaded on
     * the first resume after the views exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isGetIntent)
            getRecordIntent();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Disconnects the local link to each device that got the log command. It then drops all
     * pending messages so no late result reaches views that no longer exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!sendCmdToDeviceOidList.isEmpty()) {
            for (String oid : sendCmdToDeviceOidList) {
                ZLink2DeviceControl.getInstance().disConnectLocalConnect(oid);
            }
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dump(@NonNull String prefix, @Nullable FileDescriptor fd, @NonNull PrintWriter writer, @Nullable String[] args) {
        super.dump(prefix, fd, writer, args);
    }

}
