/*
 * A multi-select screen for deleting the signed-in user's feedback records in one category. It
 * loads records with FeedbackLoader and builds a RecordSelectorAdapter. That adapter reports
 * selection changes back through MultiSelectionListener, which updates the count title, enables or
 * disables the delete button and swaps the select-all icon. Bottom button 0 closes the screen.
 * Button 1 first checks the network, then asks for confirmation, then sends every selected topic
 * id in one server request. After a successful server delete, the matching local rows are removed.
 * Results appear as toasts posted to the main looper.
 */
package com.talletia.slfeedback.history;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.FeedBackManager;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.R;
import com.talletia.slfeedback.details.common.FeedBackConstants;
import com.talletia.slfeedback.model.FeedBackDataRepo;
import com.talletia.slfeedback.model.FeedBackDelete_Struct;
import com.talletia.slfeedback.model.FeedbackModel;
import com.talletia.slfeedback.utils.FeedBackUtil;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;

import java.util.List;

/**
 * 反馈建议管理界面
 */

public class FeedBackRecordPickerActivity extends BaseHomeActivity
    implements LoaderManager.LoaderCallbacks<Cursor> {
  private static final String TAG = "FeedBackRecordPickerAct";

  private Context mContext;
  private int mCategory;
  /**
   * Stays null until the first load finishes, which is why the select-all click checks it.
   */
  private RecordSelectorAdapter mRecordSelectorAdapter = null;
  private MultiSelectionListener mMultiSelectionActionListener = null;

  private View mMultiSelectActionBarView;
  private TextView mCountTextView;

  private View mSelectAllButton;
  private ImageView mSelectAllImage;
  /**
   * Replaced by the parsed cursor on every finished load.
   */
  List<FeedbackModel> mFeedbackModelList;

  private TopBarOptionButton mTopBarView;
  private OperationsBottomBar mOperationsBottomBar;

  /**
   * Index 0 is the cancel button and index 1 is the delete button, matching the text and icons set
   * in setupBottomBarView.
   */
  private TopBarOptionButton.OptionButtonListener mOptionButtonListener =
      new TopBarOptionButton.OptionButtonListener() {
        @Override
        public void onOptionButtonClick(int buttonIndex) {
          if (buttonIndex == 0) {
            finish();
          } else if (1 == buttonIndex) {
            doDeleteAction();
          }
        }
      };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The same extra key and default that FeedBackRecordActivity uses.
    mCategory = getIntent().getIntExtra("category", 0);
    setContentView(R.layout.record_picker);

    // Must run before the icon setup below, because setupActionBar is what assigns
    // mSelectAllImage.
    setupActionBar();
    setupBottomBarView();

    mContext = this;
    // Starts with the same icon that onImageButtonSelectAllUpdateAction(false) sets.
    Drawable dra = getResources().getDrawable(R.drawable.done_all);
    dra.setTint(mContext.getResources().getColor(R.color.mfv_common_acb_icon));
    mSelectAllImage.setImageDrawable(dra);
    mSelectAllImage.setAlpha(1f);
    // Created before the loader starts, so bindDataToAdapter always gives the adapter a non-null
    // listener.
    mMultiSelectionActionListener = new MultiSelectionListener();
    // Fixed loader id 0. The category reaches the loader through mCategory in onCreateLoader.
    LoaderManager.getInstance(this).initLoader(0, null, this);
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
    String accountId = AppMainBackend.getInstance().getUserId();
    return new FeedbackLoader(this, accountId, mCategory);
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    ZLog.d(TAG, "onLoaderReset:");
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // Up only closes this screen, which returns to whatever started it.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;

    }
    return super.onOptionsItemSelected(item);
  }

  private void bindDataToAdapter() {
    // A new adapter is built for each load, so any earlier selection is not carried over.
    mRecordSelectorAdapter = new RecordSelectorAdapter(mFeedbackModelList, mCategory,
        mMultiSelectionActionListener);

    RecyclerView recyclerView = findViewById(R.id.recycle_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(FeedBackRecordPickerActivity.this,
        LinearLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(mRecordSelectorAdapter);
  }

  /**
   * 设置上面的ActionBar
   */
  private void setupActionBar() {
    Toolbar actionBarToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(actionBarToolbar);
    ActionBar actionBar = getSupportActionBar();
    CommonUiUtils.setCardBackground(actionBarToolbar, this);


    LayoutInflater inflater = LayoutInflater.from(this);

    // Inflated with no parent, then attached as the action bar's custom view.
    mMultiSelectActionBarView = inflater.inflate(R.layout.multi_selection_actionbar, null);

    // The mask limits the change to the custom-view flag and leaves the other display options
    // untouched.
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar.setDisplayHomeAsUpEnabled(true);
    ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
        ActionBar.LayoutParams.WRAP_CONTENT,
        Gravity.CENTER_VERTICAL);

    actionBar.setCustomView(mMultiSelectActionBarView, params);

    mCountTextView = mMultiSelectActionBarView.findViewById(R.id.titleCount);
    mCountTextView.setText(R.string.textview_count_hint);

    mSelectAllButton = mMultiSelectActionBarView.findViewById(R.id.selectall_icon_text);
    mSelectAllButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });

    mSelectAllImage = mMultiSelectActionBarView.findViewById(R.id.icon_selectall);

    mSelectAllImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggling does nothing before the first load, or when there are no rows.
        if (mRecordSelectorAdapter != null && mRecordSelectorAdapter.getItemCount() > 0) {
          mRecordSelectorAdapter.setSelectAllOrCancel();
        }
      }
    });

    // Once the view is attached, its parent may be the toolbar. Zeroing the insets lets the custom
    // view start at the left edge.
    ViewParent parent = mMultiSelectActionBarView.getParent();
    if (parent instanceof Toolbar) {
      Toolbar toolbar = (Toolbar) parent;
      toolbar.setContentInsetsAbsolute(0, 0);
    }
  }

  /**
   * 记录列表界面底部的按钮
   */
  private void setupBottomBarView() {
    mOperationsBottomBar = findViewById(R.id.bottom_option_button);
    mOperationsBottomBar.setBottomBarVisible(true);
    // Delete starts disabled and is only enabled by a selection count above zero.
    mOperationsBottomBar.setBottomButtonEnable(1, false);

    //设置左右按钮的整体内容（按钮上的文字和图标）
    mOperationsBottomBar.setBottomButtonText(0, getString(R.string.capture_cancel));
    mOperationsBottomBar.setBottomButtonText(1, getString(R.string.capture_del));
    mOperationsBottomBar.setBottomButtonIcon(0, R.drawable.close_black);
    mOperationsBottomBar.setBottomButtonIcon(1, R.drawable.delete_black);

    //按钮监听
    mOperationsBottomBar.setButtonListener(mOptionButtonListener);
  }

  /**
   * Only logs when the view is null, and does nothing else.
   */
  private void setupTopBarOptionButton(View parentView) {
    if (parentView == null) {
      Log.e(TAG, "[setupTopBarOptionButton] parentView is null");
    }
  }

  /**
   * 监听多选状态的变化，更新计数、删除按钮和全选图标
   */
  public final class MultiSelectionListener
      implements RecordSelectorAdapter.OnMultiSelectionActionListener {
    private MultiSelectionListener() {
    }

    @Override
    public void onTextViewCountUpdateAction(int count) {
      // For example, a count of 3 shows the checked text formatted with 3. A count of 0 restores
      // the hint.
      if (count > 0) {
        mCountTextView.setText(getString(R.string.textview_count_checked, count));
      } else {
        mCountTextView.setText(
            getString(R.string.textview_count_hint));
      }

      // The delete button is enabled exactly when something is selected.
      mOperationsBottomBar.setBottomButtonEnable(1, count > 0);
    }

    @Override
    public void onImageButtonSelectAllUpdateAction(boolean selectAll) {
      // false shows the done_all icon and true shows done_all_off. Both use the same tint and full
      // opacity.
      if (!selectAll) {
        Drawable dra = mContext.getResources().getDrawable(R.drawable.done_all);
        dra.setTint(mContext.getResources().getColor(R.color.mfv_common_acb_icon));
        mSelectAllImage.setImageDrawable(dra);
        mSelectAllImage.setAlpha(1f);

      } else {
        Drawable dra = mContext.getResources().getDrawable(R.drawable.done_all_off);
        dra.setTint(mContext.getResources().getColor(R.color.mfv_common_acb_icon));
        mSelectAllImage.setImageDrawable(dra);
        mSelectAllImage.setAlpha(1f);
      }
    }
  }

  private void doDeleteAction() {
    // When offline, no dialog is shown.
    if (!FeedBackUtil.isNetConnection(mContext)) {
      Toast.makeText(mContext, R.string.no_network_error, Toast.LENGTH_LONG).show();
      return;
    }

    // The ids are read before the dialog to pick the message and to skip deletion when nothing is
    // selected.
    List<String> idLists = mRecordSelectorAdapter.getFeedbackModelSelectorIds();
    if (idLists == null || idLists.size() == 0) {
      Log.e(TAG, "delete idLists is null, please check");
      return;
    }

    //弹出确认框
    new AlertDialog.Builder(mContext)
        .setTitle(R.string.capture_del)
        .setMessage(idLists.size() == 1
            ? getString(R.string.delete_record_info)
            : getString(R.string.delete_records_info))
        .setNegativeButton(android.R.string.cancel,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
        .setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                FeedBackDelete_Struct feedBackDeleteStruct = new FeedBackDelete_Struct();
                //删除需要把id一次性传到服务器
                List<String> idLists = mRecordSelectorAdapter.getFeedbackModelSelectorIds();
                if (idLists == null || idLists.size() == 0) {
                  Log.e(TAG, "delete idLists is null, please check");
                  return;
                }
                int idSize = idLists.size();
                String[] ids1 = new String[idSize];
                if (idSize == 0) {
                  Log.e(TAG, "delete No ids, please check");
                  return;
                }
                idLists.toArray(ids1);
                // A final copy, so the server callback can refer to the same ids.
                final String[] ids = ids1;
                feedBackDeleteStruct.setIds(ids);
                //Appuid直接传递固定的值
                feedBackDeleteStruct.setAppid(FeedBackConstants.VALUE_APPUID);
                ZLog.d(TAG, "delete ids.size=" + idSize);
                FeedBackManager.getInstance().delFeedback(feedBackDeleteStruct,
                    new IFeedBackResponseCallback() {
                      @Override
                      public void onSuccess(Object successResponse) {
                        // prompt the user delete the message successfully, delete the corresponding data in the local database
                        ZLog.d(TAG, "server delete Success");
                        // Removes the local rows by topic id. For example, 3 ids but only 2 rows
                        // removed logs a failure, yet the success toast is still shown.
                        int serverDelRows = FeedBackDataRepo.deleteFeedbackByTopicIds(ids,
                            mContext);
                        if (serverDelRows == ids.length) {
                          ZLog.d(TAG, "DB delete Success");
                        } else {
                          ZLog.e(TAG, "DB delete Failure, please check");
                        }
                        // Posted to the main looper so the toast is shown on the UI thread
                        // whichever thread runs the callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                          @Override
                          public void run() {
                            Toast.makeText(mContext, R.string.feedback_delete_success,
                                Toast.LENGTH_LONG).show();
                          }
                        });
                      }

                      @Override
                      public void onFailure(int errorCode, String errorMessage) {
                        // server delete failure prompt user
                        ZLog.d(TAG, "server delete Failure");
                        // A server failure changes no local data. It only shows the failure toast.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                          @Override
                          public void run() {
                            Toast.makeText(mContext, R.string.feedback_delete_fail,
                                Toast.LENGTH_LONG).show();
                          }
                        });
                      }
                    });
              }
            })
        .setPositiveDestructive()
        .create()
        .show();
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
    ZLog.d(TAG, "onLoadFinished enter");
    mFeedbackModelList = FeedBackDataRepo.parseFeedbackModel(cursor);
    ZLog.d(TAG, "onLoadFinished: mFeedbackModelList.size=" + mFeedbackModelList.size());
    // With no records left, the screen closes.
    if (mFeedbackModelList.size() == 0) {
      this.finish();
    }

    bindDataToAdapter();
    // With no selection after rebuilding, this resets the title to the hint, disables delete and
    // shows the done_all icon.
    if (mRecordSelectorAdapter.getFeedbackModelSelectorIds().size() == 0) {
      mMultiSelectionActionListener.onTextViewCountUpdateAction(0);
      mMultiSelectionActionListener.onImageButtonSelectAllUpdateAction(false);
    }
  }
}
