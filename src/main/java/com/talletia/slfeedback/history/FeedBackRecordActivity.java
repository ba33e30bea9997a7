/*
 * Shows the signed-in user's feedback records for one category and lets the user open, revisit or
 * manage them. A cursor loader, keyed by the category, queries the local feedback records; each
 * finished load replaces the list and switches between the empty view and a freshly built adapter.
 * When started with attachment extras, it first sends the topic's attachment file names to the
 * feedback server, and on success stores them, comma-joined, in the local record. Tapping a record
 * opens either the feedback form or the comment details. Long-pressing opens the multi-select
 * delete screen. Back and the toolbar home button both open the help main route.
 */
package com.talletia.slfeedback.history;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.FeedBackManager;
import com.talletia.slfeedback.FeedbackActivity;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.R;
import com.talletia.slfeedback.details.CommentDetailsActivity;
import com.talletia.slfeedback.details.common.FeedBackConstants;
import com.talletia.slfeedback.model.FeedBackDataRepo;
import com.talletia.slfeedback.model.FeedBackUpdateModel_Struct;
import com.talletia.slfeedback.model.FeedbackModel;
import com.talletia.slui.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The router can start this screen by this path string, so callers need no direct class reference.
 */
@Route(path = "/SLFeedback/FeedBackRecordActivity")
public class FeedBackRecordActivity extends BaseHomeActivity implements LoaderManager.LoaderCallbacks<Cursor> {
  private static final String TAG = "FeedBackRecordActivity";
  private Context mContext;
  private LinearLayout mLinearLayout;
  private RecyclerView recyclerView;
  private RecordAdapter mRecordAdapter;
  /**
   * Replaced by a new list on every finished load, and then handed to a newly built adapter.
   */
  private List<FeedbackModel> mFeedbackModelList = new ArrayList<>();
  private List<Object> selectList = new ArrayList<>();
  /**
   * Also serves as the loader id, so the loader created in onCreate is the same one destroyed in
   * onDestroy.
   */
  private int mCategory;
  private String mTopicId;
  private boolean mHasAnnexe;
  /**
   * Only read when mHasAnnexe is true, and initData dereferences it then, so a caller that sets
   * has_annexe must also pass the annexe list.
   */
  private ArrayList<String> mOssFiles;
  /**
   * Stays 0 when the category is neither 0 nor 1.
   */
  private int titleName;
  /**
   * Only read in onLoadFinished; while it is null, the menu's visibility is left as it is.
   */
  private MenuItem menuItem;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ZLog.d(TAG, "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedback_history_main);

    // Must run first, because setupToolbar picks its title from mCategory and the loader below
    // uses mCategory as both its id and its filter.
    getIntentData();
    setupToolbar();
    initView();
    LoaderManager.getInstance(this).initLoader(mCategory, null, this);

    // Both initData's success callback and the adapter built in bindDataToAdapter use this
    // context.
    mContext = this;
    if (mHasAnnexe) {
      initData();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Uses the same id that was passed to initLoader.
    LoaderManager.getInstance(this).destroyLoader(mCategory);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Besides the default back handling, it also opens the help main screen by route.
    ARouter
        .getInstance()
        .build("/settings/UserHelpMainActivity")
        .navigation(this);
    finish();
  }

  //获取Intent
  private void getIntentData() {
    //0:"使用问题", 1:"使用建议"
    mCategory = getIntent().getIntExtra("category", 0);
    // These extras are only needed for the attachment update done in initData.
    mTopicId = getIntent().getStringExtra("topicId");
    mHasAnnexe = getIntent().getBooleanExtra("has_annexe", false);
    mOssFiles = getIntent().getStringArrayListExtra("annexe");
    ZLog.d(TAG,
        "mCategory=" + mCategory + " ,mTopicId=" + mTopicId + " ," + "mHasAnnexe=" + mHasAnnexe
            + " ," + "mOssFiles=" + mOssFiles);
  }

  //设置Toolbar
  private void setupToolbar() {
    // Category 0 maps to the usage-question title and 1 to the usage-suggestion title.
    if (mCategory == 0) {
      titleName = R.string.use_question;
    } else if (mCategory == 1) {
      titleName = R.string.use_suggest;
    }
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // The default background is cleared before the shared card background is applied.
    toolbar.setBackground(null);
    initActionBar(getSupportActionBar(), toolbar, titleName);
    CommonUiUtils.setCardBackground(toolbar, this);
  }

  private void initView() {
    mLinearLayout = findViewById(R.id.empty);
    recyclerView = findViewById(R.id.recycle_view);
  }

  private void initData() {

    FeedBackUpdateModel_Struct feedBackUpdateModelStruct = new FeedBackUpdateModel_Struct();

    // The array is sized exactly to the list, so toArray fills it in place.
    String[] ossFiles = new String[mOssFiles.size()];
    mOssFiles.toArray(ossFiles);
    // One update request for a single topic: the app id constant, every attachment file name, a
    // one-element id array holding mTopicId, and a fixed module type.
    feedBackUpdateModelStruct.setAppid(FeedBackConstants.VALUE_SECRET);
    feedBackUpdateModelStruct.setOssFileName(ossFiles);
    feedBackUpdateModelStruct.setId(new String[]{mTopicId});
    feedBackUpdateModelStruct.setModuleType("smarthome");
    FeedBackManager.getInstance().updateFeedback(
        feedBackUpdateModelStruct, new IFeedBackResponseCallback() {
          @Override
          public void onSuccess(Object successResponse) {
            Log.i(TAG, "updateFeedback success");
            // For example, ["a.jpg","b.png"] is stored locally as "a.jpg,b.png".
            String ossfile = String.join(",", ossFiles);

            Log.i(TAG, "updateFeedback ossfiles=" + ossfile);
            // Returns the number of local rows updated; here it is only logged.
            int row = FeedBackDataRepo.updateFeedbackOssFiles(mContext, mTopicId, ossfile);
            Log.i(TAG, "updateFeedback row=" + row);
          }

          @Override
          public void onFailure(int errorCode, String errorMessage) {
            Log.i(TAG, "ssssssgasgahh");
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
    String accountId = AppMainBackend.getInstance().getUserId();
    // Filters by the current user id and mCategory; see FeedbackLoader for how an empty id is
    // handled.
    return new FeedbackLoader(this, accountId, mCategory);
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
    ZLog.d(TAG, "onLoadFinished enter");
    mFeedbackModelList = FeedBackDataRepo.parseFeedbackModel(cursor);
    Log.i(TAG, "mFeedbackModelList.size=" + mFeedbackModelList.size());
    if (menuItem != null) {
      // The item is shown only when at least one record was loaded.
      menuItem.setVisible(mFeedbackModelList.isEmpty() ? false : true);
    }
    if (!mFeedbackModelList.isEmpty()) {
      mLinearLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      bindDataToAdapter();
    } else {
      mLinearLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    ZLog.d(TAG, "onLoaderReset: 6");
  }

  private void bindDataToAdapter() {
    // The adapter is rebuilt on every load, so the click listeners below are attached to the new
    // one each time.
    mRecordAdapter = new RecordAdapter(mFeedbackModelList, mCategory, mContext);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(mRecordAdapter);
    mRecordAdapter.setOnItemClickListener(new RecordAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The position indexes the adapter's own data, which is the list loaded in onLoadFinished.
        FeedbackModel feedbackModel = (FeedbackModel) mRecordAdapter.getData().get(position);
        ZLog.d(TAG, "OnItemClick feedbackModel=" + feedbackModel);
        //status为5时，点击跳转到反馈界面
        if (feedbackModel.getRecordStatus() == 5) {
          Intent intent = new Intent(FeedBackRecordActivity.this, FeedbackActivity.class);
          intent.putExtra("feedback_model_topicId", feedbackModel.topicId);
          intent.putExtra("source",
                  "FeedBackRecordActivity");
          ZLog.d(TAG, "onItemClick: source =FeedBackRecordActivity");
          startActivity(intent);
        } else {
          // Every status other than 5 opens the read-only details, which are passed the topic id
          // and the category.
          Intent intent =
              new Intent(FeedBackRecordActivity.this, CommentDetailsActivity.class);
          intent.putExtra("topicId", feedbackModel.getTopicId());
          intent.putExtra("category", mCategory);
          startActivity(intent);
        }
      }
    });
    mRecordAdapter.setOnItemLongClickListener(new RecordAdapter.OnItemLongClickListener() {
      @Override
      public void onItemLongClick(int position) {
        // The pressed position is ignored. The picker loads the same category again on its own.
        Intent startIntent = new Intent(mContext, FeedBackRecordPickerActivity.class);
        startIntent.putExtra("category", mCategory);
        startActivity(startIntent);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home goes to the help main route and closes this screen. Other items get the default
    // handling.
    switch (item.getItemId()) {
      case android.R.id.home:
        //跳转至帮助主界面
        ARouter
            .getInstance()
            .build("/settings/UserHelpMainActivity")
            .navigation(this);
        finish();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
