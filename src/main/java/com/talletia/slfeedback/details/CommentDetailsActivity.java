/*
 * Shows one feedback topic as a header with its text, serial number, time, optional frequency and
 * a status icon, above a list of replies and a box for writing a new reply. onCreate reads the
 * topic id and category from the intent and sets the layout, then initView builds the header and
 * fills it from the local record before asking the server for the full detail. Server results are
 * posted to the main thread, where they refresh the status icon, replace the reply list in
 * reversed order and save the status locally. Sending a reply adds it to the top of the list on
 * success, or puts the text back on failure. A layout listener moves the reply bar above the soft
 * keyboard.
 */
package com.talletia.slfeedback.details;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.mifavor.widget.ListViewMFV;
import com.talletia.slfeedback.FeedBackManager;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.R;
import com.talletia.slfeedback.details.common.FeedBackConstants;
import com.talletia.slfeedback.model.CommentAdd_Struct;
import com.talletia.slfeedback.model.FeedBackDataRepo;
import com.talletia.slfeedback.model.FeedBackDetail;
import com.talletia.slfeedback.model.FeedBackDetailResponse;
import com.talletia.slfeedback.model.FeedBackQuery_Struct;
import com.talletia.slfeedback.model.FeedbackModel;
import com.talletia.slfeedback.utils.FeedBackUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Every view field below is set in initView or onCreate, and the callbacks rely on them being set
 * before any request is made.
 */
public class CommentDetailsActivity extends BaseHomeActivity {
    private static final String TAG = "CommentDetailsActivity";
    private Context mContext = null;
    private ListViewMFV mListViewMFV = null;
    private RelativeLayout relativeLayout = null;
    private EditText mReplyEdit = null;
    private ImageView mSend = null;
    /**
     * Taken from the "topicId" intent extra; it keys the local lookup, the server query and every
     * reply sent.
     */
    private String mTopicId = null;
    private CommentAdapter mCommentAdapter;
    private View mHeaderView;
    private View view;
    private TextView mContentTextView = null;
    private TextView mSerialNoTextView = null;
    private RelativeLayout mFreqRangeRelativeLayout = null;
    private TextView mTimeTextView = null;
    private TextView mFreqStateTextView = null;
    private ImageView imageViewStatus = null;
    /**
     * Compared with reply.getType() in getView to choose the origin label and, for manual replies,
     * the green text.
     */
    private static final int REPLY_BY_USER = 0;// 用户
    private static final int REPLY_BY_SERVER_AUTO = 1;// 系统自动回复
    private static final int REPLY_BY_SERVER_CUSTOMER = 2;// 人工回复
    /**
     * From the "category" intent extra, or -1 when it is absent; only the value 0 shows the
     * frequency row in the header.
     */
    private int mCategory;
    
    
    /**
     * Sends the text in the reply box as a new reply to this topic, skipping offline, null and
     * empty input.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!FeedBackUtils.isNetConnection(mContext)) {
                Toast.makeText(mContext, R.string.no_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            final Editable editable = mReplyEdit.getText();
            if (editable == null) {
                return;
            }
            final String content = editable.toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The box is cleared before the request, so a failure must restore the text, which
            // onFailure does.
            mReplyEdit.setText("");
            CommentAdd_Struct commentAdd = new CommentAdd_Struct();
            commentAdd.setAppid(FeedBackConstants.VALUE_APPUID);
            commentAdd.setId(mTopicId);
            commentAdd.setText(content);
            // The time is captured once so the request and the reply shown locally carry the same
            // timestamp.
            long time = Calendar.getInstance().getTimeInMillis();
            commentAdd.setTs(time);
            final long timestamp = time;
            FeedBackManager.getInstance().addCommentReply(commentAdd, new IFeedBackResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The work is posted to the main looper so the adapter and list are only
                    // touched on the UI thread, whatever thread runs the callback.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reply is built from the sent content instead of querying again,
                            // so the list updates without a second round trip.
                            FeedBackDetail.Detail.Reply reply = new FeedBackDetail.Detail.Reply();
                            reply.setText(content);
                            reply.setTs(timestamp);
                            reply.setTimeText(FeedBackUtils.formatDate(timestamp));
                            mCommentAdapter.addReply(reply);
                            mCommentAdapter.notifyDataSetChanged();
                            // The header view was added first, so position 0 is the header and the
                            // list scrolls back to its top, where addReply put the new reply.
                            mListViewMFV.setSelection(0);
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Put the unsent reply back so the user can send it again.
                            if (TextUtils.isEmpty(mReplyEdit.getText())) {
                                mReplyEdit.setText(content);
                                mReplyEdit.setSelection(content.length());
                            }
                            Toast.makeText(mContext, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    };

    /**
     * Queries the server for this topic; with no network it only shows a toast, and the header
     * keeps the local data from initView.
     */
    private void initData() {
        if (!FeedBackUtils.isNetConnection(mContext)) {
            Toast.makeText(mContext, R.string.no_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        FeedBackQuery_Struct feedBackQuery = new FeedBackQuery_Struct();
        feedBackQuery.setAppid(FeedBackConstants.VALUE_APPUID);
        feedBackQuery.setId(mTopicId);
        FeedBackManager.getInstance().queryFeedbacks(feedBackQuery, new IFeedBackResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // 查询成功后数据回调
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast assumes the manager passes a FeedBackDetailResponse for this
                        // query.
                        FeedBackDetailResponse feedBackDetailResponse = (FeedBackDetailResponse) result;
                        ZLog.d(TAG, "result=" + feedBackDetailResponse);
                        // Only a response with exactly one detail is applied, because the lines
                        // below read index 0 of the details.
                        if (feedBackDetailResponse != null && feedBackDetailResponse.getData().getCount() == 1) {
                            updateHeaderView(feedBackDetailResponse.getData());
                            // setmReplies reverses this list in place before the adapter shows it.
                            mCommentAdapter.setmReplies(feedBackDetailResponse.getData().getDetails().get(0).getReply());
                            mCommentAdapter.notifyDataSetChanged();
                            // Saves the server's status into the local record for this topic.
                            FeedBackDataRepo.updateFeedbackStatusByTopicId(mContext, mTopicId, feedBackDetailResponse.getData().getDetails().get(0).getStatus());
                        }

                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 查询失败
                        Toast.makeText(CommentDetailsActivity.this, mContext.getString(R.string.failed_to_get_data), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Wires the reply button, builds the header, fills it from the local record, attaches the
     * adapter and then starts the server query, in that order.
     */
    private void initView() {
        mListViewMFV = findViewById(R.id.comment_list);
        relativeLayout=findViewById(R.id.replay);
        mReplyEdit = findViewById(R.id.replyEdit);
        mSend = findViewById(R.id.send);
        mSend.setOnClickListener(mOnClickListener);
        // The header is inflated without a parent; the list becomes its parent when it is added as
        // a header view.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.comment_details_header, null);
        mContentTextView = mHeaderView.findViewById(R.id.content);
        mSerialNoTextView = mHeaderView.findViewById(R.id.serialNo);
        mTimeTextView = mHeaderView.findViewById(R.id.serialTime);
        mFreqRangeRelativeLayout = mHeaderView.findViewById(R.id.freqRange);
        // The frequency view is looked up only for category 0, and updateHeaderView(FeedbackModel)
        // uses it under the same check.
        if(mCategory == 0){
            mFreqRangeRelativeLayout.setVisibility(View.VISIBLE);
            mFreqStateTextView = mHeaderView.findViewById(R.id.freqState);
        }
        imageViewStatus = mHeaderView.findViewById(R.id.imageStatus);
        // The header is added before setAdapter; older platform versions accept header views only
        // before an adapter is set.
        mListViewMFV.addHeaderView(mHeaderView);
        // Starts empty; initData replaces the list once the server answers.
        mCommentAdapter = new CommentAdapter(new ArrayList<FeedBackDetail.Detail.Reply>());
        mListViewMFV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Starting a drag or a fling hides the soft keyboard from whichever view has
                    // focus.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if(getCurrentFocus() != null) { //非启动瞬间才执行
                            InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 快速滚动时收起软键盘
                        if(getCurrentFocus() != null) { //非启动瞬间才执行
                            InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        // The local record fills the header at once, so the text, number and time show even when
        // the server query fails.
        FeedbackModel headerDetail = FeedBackDataRepo.queryByTopicId(mContext, mTopicId);
        updateHeaderView(headerDetail);
        mListViewMFV.setAdapter(mCommentAdapter);
        initData();
    }

    /**
     * Uses only the server's status: 2 shows the replied icon, 3 resolved, 4 accepted, and any
     * other value hides it.
     */
    private void updateHeaderView(FeedBackDetail feedbackDetail) {
        FeedBackDetail.Detail detail = feedbackDetail.getDetails().get(0);
        ZLog.d(TAG, "detail=" + detail);
        int status = detail.getStatus();
        // Made visible first because the local overload may already have hidden the icon.
        imageViewStatus.setVisibility(View.VISIBLE);
        if (status == 2) {
            imageViewStatus.setImageResource(R.drawable.status_replied);
        } else if (status == 3) {
            imageViewStatus.setImageResource(R.drawable.status_resolved);
        } else if (status == 4)
            imageViewStatus.setImageResource(R.drawable.status_accepted);
        else {
            imageViewStatus.setVisibility(View.GONE);
        }
    }
    /**
     * True when the current configuration's night-mode bits equal UI_MODE_NIGHT_YES.
     */
    public boolean getDarkModeStatus(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int nightModeFlags = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets light bars first; in dark mode the next step replaces those flags.
        setSystemUiVisibilityForLight();

        if(getDarkModeStatus(this)){
            //深色模式，白色状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Read before initView, which uses both the topic id and the category.
        mTopicId = getIntent().getStringExtra("topicId");
        mCategory = getIntent().getIntExtra("category", -1);
        setContentView(R.layout.comment_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.feedback_detail);
        // Must be set before initView, which inflates layouts and shows toasts with this context.
        mContext = this;
        initView();

        //监听键盘的弹出与收起
        //1.获取decorView
        view = findViewById(R.id.root_view);
        // The decor view replaces the root_view lookup, so the listener below measures the whole
        // window.
        view = getWindow().getDecorView();

        //2.调用addOnLayoutChangeListener方法，判断键盘弹起和收起操作
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //每当我们显示或隐藏键盘的时候，除了键盘本身改变了屏幕中的布局外，该布局还会向上或向下移动。
                //为了确定键盘是否显示，可以检测视图布局的可视区域中可见部分和总数的变化
                //确定键盘显示或隐藏状态
                Rect rect = new Rect();
                // Example: a root height of 2400 and a visible frame bottom of 1500 give a diff of
                // 900, more than 200, so the reply bar gets a 900 bottom margin; a diff of 100,
                // such as a navigation bar, counts as no keyboard and gives a margin of 0.
                view.getWindowVisibleDisplayFrame(rect);    //对于我们程序窗口，除了键盘之外的可见部分的高度。
                int rootViewHeight = view.getRootView().getHeight();    //对应我们屏幕的总高度
                int heightDiff = rootViewHeight - rect.bottom;
                //根据弹出/收起键盘的状态，设置relativeLayout的bottomMargin的值
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
                int bottomMargin = heightDiff > 200 ? heightDiff : 0; // 键盘弹出 : 键盘收起
                // Set only on a change: setting the parameters lays the window out again, which
                // calls this listener again.
                if (params.bottomMargin != bottomMargin) {
                    params.setMargins(0, 0, 0, bottomMargin);
                    relativeLayout.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //状态栏透明，字体颜色为黑色
    public void setSystemUiVisibilityForLight() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // 设置状态栏和导航栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills the header from the local record: text, serial number and time, plus frequency for
     * category 0 and the status icon.
     */
    private void updateHeaderView(FeedbackModel detail) {
        mContentTextView.setText(detail.getContent());
        // A long press copies the shown text to the clipboard as plain text and confirms with a
        // toast; the serial number below works the same way.
        mContentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView textView = (TextView) v;
                CharSequence copyText = textView.getText();
                ClipboardManager clipboard = (ClipboardManager) CommentDetailsActivity.this.getSystemService(CommentDetailsActivity.this.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("text", copyText));
                Toast.makeText(getApplicationContext(), R.string.feedback_detail_text, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mSerialNoTextView.setText(detail.getTopicId());
        mSerialNoTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView textView = (TextView) v;
                CharSequence copyText = textView.getText();
                ClipboardManager clipboard = (ClipboardManager) CommentDetailsActivity.this.getSystemService(CommentDetailsActivity.this.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("text", copyText));
                Toast.makeText(getApplicationContext(), R.string.feedbakc_detail_num, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mTimeTextView.setText(detail.getOccurrenceTime());
        if(mCategory == 0){
            // freq indexes freqArray: 0 gives always, 1 occasionally and 2 once; any other number
            // falls back to the always string.
            int freq = Integer.parseInt(detail.freq);
            if (freq >= 0 && freq < freqArray.length) {
                mFreqStateTextView.setText(freqArray[freq]);
            } else {
                mFreqStateTextView.setText(R.string.freq_always);
            }
        }
        // Unlike the server overload, this one never makes the icon visible; it only hides it for
        // statuses other than 2, 3 and 4.
        int status = detail.getStatus();
        if (status == 2) {
            imageViewStatus.setImageResource(R.drawable.status_replied);
        } else if (status == 3) {
            imageViewStatus.setImageResource(R.drawable.status_resolved);
        } else if (status == 4)
            imageViewStatus.setImageResource(R.drawable.status_accepted);
        else {
            imageViewStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Resolved when the activity object is constructed, so AppApplication.appContext must already
     * be set by then.
     */
    String[] freqArray = {
            AppApplication.appContext.getResources().getString(R.string.freq_always),
            AppApplication.appContext.getResources().getString(R.string.freq_occasionally),
            AppApplication.appContext.getResources().getString(R.string.freq_once)};
    private String[] mFreqItems = null;

    /**
     * Shows the reply list as a timeline: the reply at position 0 is drawn green and the later
     * ones grey.
     */
    public class CommentAdapter extends BaseAdapter {
        private List<FeedBackDetail.Detail.Reply> mReplies;

        public CommentAdapter(ArrayList<FeedBackDetail.Detail.Reply> result) {
            mReplies = result;
        }

        /**
         * Tints the footer line and both timeline dots with one color.
         */
        private void setBackgroundTint(ViewHolder viewHolder, ColorStateList color) {
            viewHolder.dividerFooter.setBackgroundTintList(color);
            viewHolder.dividerPoint.setBackgroundTintList(color);
            viewHolder.dividerPointEnd.setBackgroundTintList(color);
        }

        /**
         * Inserts at index 0, so the newest local reply comes first, matching the reversed list
         * from setmReplies.
         */
        public void addReply(FeedBackDetail.Detail.Reply reply) {
            mReplies.add(0, reply);
        }

        @Override
        public int getCount() {
            return mReplies.size();
        }

        @Override
        public Object getItem(int position) {
            return mReplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedBackDetail.Detail.Reply reply = mReplies.get(position);
            ViewHolder viewHolder = null;
            // A new row is inflated only when none is offered for reuse; its views are cached in a
            // ViewHolder stored as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_detials_item, null);
                viewHolder.timeText = convertView.findViewById(R.id.time);
                viewHolder.originText = convertView.findViewById(R.id.origin);
                viewHolder.contentText = convertView.findViewById(R.id.content);
                viewHolder.dividerFooter = convertView.findViewById(R.id.divider_footer);
                viewHolder.dividerPoint = convertView.findViewById(R.id.divider_point);
                viewHolder.dividerPointEnd = convertView.findViewById(R.id.divider_point_end);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();

            // Rows are reused, so the footer shown again here undoes the GONE that the last-row
            // branch sets.
            viewHolder.dividerFooter.setVisibility(View.VISIBLE);

            int colorLightGrey = getColor(R.color.grey_time_line);
            // With one reply, the end dot is shown and the row uses the green, first-comment
            // style.
            if (mReplies.size() == 1) {
                ZLog.d(TAG, "getView: size == 1");
                viewHolder.dividerPointEnd.setVisibility(View.VISIBLE);
                setBackgroundTint(viewHolder, ColorStateList.valueOf(getColor(R.color.zte_green)));
                viewHolder.contentText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_first_comment, null));
                viewHolder.originText.setTextColor(getColor(R.color.zte_green));
                viewHolder.contentText.setTextColor(getColor(R.color.zte_green));
            } else {
                ZLog.d(TAG, "getView: size > 1");
                // With several replies the end dot is hidden, and styling depends on where the row
                // sits.
                viewHolder.dividerPointEnd.setVisibility(View.GONE);
                if (position == 0) {
                    setBackgroundTint(viewHolder, ColorStateList.valueOf(getColor(R.color.zte_green)));
                    viewHolder.contentText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_first_comment, null));
                    viewHolder.originText.setTextColor(getColor(R.color.zte_green));
                    viewHolder.contentText.setTextColor(getColor(R.color.zte_green));
                } else if (position == mReplies.size() - 1) {
                    viewHolder.dividerFooter.setBackgroundColor(colorLightGrey);
                    viewHolder.dividerFooter.setVisibility(View.GONE);
                    setBackgroundTint(viewHolder, ColorStateList.valueOf(colorLightGrey));
                    viewHolder.contentText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_comment, null));
                    viewHolder.originText.setTextColor(getColor(R.color.result_view));
                    viewHolder.contentText.setTextColor(getColor(R.color.result_view));
                } else {
                    viewHolder.dividerFooter.setBackgroundColor(colorLightGrey);
                    setBackgroundTint(viewHolder, ColorStateList.valueOf(colorLightGrey));
                    viewHolder.contentText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_comment, null));
                    viewHolder.originText.setTextColor(getColor(R.color.result_view));
                    viewHolder.contentText.setTextColor(getColor(R.color.result_view));
                }
                // The second row's top dot is tinted green after the grey tint, so the line from
                // the first reply ends in green.
                if (position == 1) {
                    viewHolder.dividerPoint.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.zte_green)));
                }
            }

            viewHolder.timeText.setText(reply.getTimeText());
            viewHolder.contentText.setText(reply.getText());
            // The origin label follows the reply type; manual replies are always green, unknown
            // types get the user label in grey, and user and automatic replies keep the position
            // colors.
            switch (reply.getType()) {
                case REPLY_BY_USER:
                    viewHolder.originText.setText(R.string.reply_by_user);
                    break;
                case REPLY_BY_SERVER_AUTO:
                    viewHolder.originText.setText(R.string.reply_by_server_auto);
                    break;

                case REPLY_BY_SERVER_CUSTOMER:
                    viewHolder.originText.setText(R.string.reply_by_server_customer);
                    viewHolder.originText.setTextColor(getColor(R.color.zte_green));
                    viewHolder.contentText.setTextColor(getColor(R.color.zte_green));
                    break;
                default:
                    viewHolder.originText.setText(R.string.reply_by_user);
                    viewHolder.originText.setTextColor(getColor(R.color.result_view));
                    viewHolder.contentText.setTextColor(getColor(R.color.result_view));
                    break;
            }
            return convertView;
        }

        public List<FeedBackDetail.Detail.Reply> getmReplies() {
            return mReplies;
        }

        /**
         * Collections.reverse works in place, so the list passed in is reversed too, since the
         * adapter keeps that same object.
         */
        public void setmReplies(List<FeedBackDetail.Detail.Reply> replies) {
            mReplies = replies;
            Collections.reverse(mReplies);
        }

        /**
         * Holds the row's views so getView does not look them up again for a reused row.
         */
        public class ViewHolder {
            public TextView timeText;
            public TextView originText;
            public TextView contentText;
            public TextView dividerFooter;
            public ImageView dividerPoint;
            public ImageView dividerPointEnd;
        }
    }
}
