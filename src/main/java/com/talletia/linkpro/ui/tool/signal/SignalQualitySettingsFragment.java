/*
 * Shows the stored signal-quality records as a list, lets the user start a new detection, and
 * offers delete, clear-all and rename actions. The fragment gets its view model in onCreate and
 * observes its record LiveData. Each onResume asks the view model to refetch, and onChanged
 * redraws only when shouldRefreshNow reports a fetch not yet consumed. Deletes and renames go
 * through the view model, whose success callbacks refetch, so the list redraws after the device
 * side changes. The adapter, layout manager and long-click helper are created lazily when records
 * exist and torn down when the list becomes empty.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.utils.RecyclerViewUtil;

import java.util.List;

public class SignalQualitySettingsFragment extends BaseFragment implements Observer<Object> {

   /**
    * Intent extra key under which onClick passes the current record count to the detection screen.
    */
   public static final String KEY_COUNT = "count";
   private static final String TAG = "SignalQualitySettings";
   /**
    * Upper bound on stored records; at 10 or more, the start button shows the record-full prompt
    * instead of opening detection.
    */
   private static final int MAX_COUNT = 10;
   // Record index passed to deleteRecord to clear all records
   private static final int INDEX_CLEAR = -1;
   @BindView(R.id.sq_subtitle)
   TextView mSubTitle;
   @BindView(R.id.sq_no_record_layout)
   View mNoRecordLayout;
   @BindView(R.id.sq_record_info_recycler_view)
   RecyclerView mRecordInfoRecyclerView;
   private RecordInfoAdapter mRecordInfoAdapter;
   private RecyclerViewUtil mRecyclerViewUtil;
   private SignalQualitySettingsViewModel mViewModel;
   private MenuItem mDeleteMenu;
   private MenuItem mHelpMenu;

   /**
    * Bound to the looper of the thread that constructs the fragment; used only to defer the
    * soft-keyboard request in the rename dialog.
    */
   private Handler mHandler = new Handler();

   public SignalQualitySettingsFragment() {
   }

   /**
    * Claims the back press so onBackPressed below finishes the whole hosting activity.
    */
   @Override
   public boolean canHandleBackPressed() {
      return true;
   }

   @Override
   public void onBackPressed() {
      finishActivity();
   }

   private void finishActivity() {
      if (getActivity() != null) {
         getActivity().finish();
      }
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Scoped to this fragment, so the view model and its refresh counter survive configuration
      // changes as long as the fragment does.
      mViewModel = new ViewModelProvider(this).get(SignalQualitySettingsViewModel.class);

      setHasOptionsMenu(true);
      // The fragment is its own observer. LiveData also delivers the current value when the
      // fragment starts, but shouldRefreshNow filters that out unless a fetch has completed since
      // the last redraw.
      mViewModel.mSignalRecord.observe(this, this);
   }

   /**
    * Maps quality 1 to 4 to the poor, good, great and perfect colors; any other value, such as 0
    * or 5, falls through to the terrible color.
    */
   private int getQualityColor(int quality) {
      switch (quality) {
         case 1:
            return getResources().getColor(R.color.color_quality_poor);
         case 2:
            return getResources().getColor(R.color.color_quality_good);
         case 3:
            return getResources().getColor(R.color.color_quality_great);
         case 4:
            return getResources().getColor(R.color.color_quality_perfect);
         default:
            return getResources().getColor(R.color.color_quality_terrible);
      }
   }

   /**
    * Same mapping as getQualityColor but to label string resources, so a row's label and color
    * agree for every quality value.
    */
   private int getQualityString(int quality) {
      switch (quality) {
         case 1:
            return R.string.position_detect_poor_text;
         case 2:
            return R.string.position_detect_good_text;
         case 3:
            return R.string.position_detect_great_text;
         case 4:
            return R.string.position_detect_perfect_text;
         default:
            return R.string.position_detect_terrible_text;
      }
   }

   @Override
   public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);

      inflater.inflate(R.menu.signal_quality_settings_menu, menu);
      mDeleteMenu = menu.findItem(R.id.item_delete);
      // Hidden until updateRecordInfoViews finds at least one record; updateMenu checks for null
      // because records may arrive before the menu exists.
      mDeleteMenu.setVisible(false);
      mHelpMenu = menu.findItem(R.id.item_help);
   }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == R.id.item_delete) {
         // Only the dialog's confirm button actually requests the delete.
         showPromptDialog(R.string.position_clear_record, INDEX_CLEAR);
         return true;
      } else if (itemId == R.id.item_help) {
         if (getActivity() != null) {
            SubActivity.launch(getActivity(), SignalQualityTipFragment.class, getString(R.string.position_help_title));
         }
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @OnClick(R.id.sq_start_detect_button)
   public void onClick(View view) {
      // Example: with 10 records the full prompt appears and no detection starts; with 9, the
      // detect screen opens and receives 9 under KEY_COUNT.
      int count = mViewModel.getRecordInfo().size();
      if (count >= MAX_COUNT) {
         showPromptDialog(R.string.position_record_full_text, INDEX_CLEAR);
         return;
      }
      if (getActivity() != null) {
         Intent intent = SubActivity.getLaunchIntent(getActivity(), SignalQualityDetectFragment.class, getString(R.string.position_detect_title));
         intent.putExtra(KEY_COUNT, count);
         getActivity().startActivity(intent);
      }
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.signal_quality_settings_fragment, container, false);
   }

   @Override
   public void initViews() {
   }


   @Override
   public void onResume() {
      super.onResume();
      // Refetches on every resume, including the return from the detect screen, so a newly added
      // record appears; the result reaches onChanged through the LiveData.
      mViewModel.getSignalQualityRecordInfo();
   }

   @Override
   public void onChanged(Object o) {
      // Each successful fetch increments the counter before posting its value, and each call here
      // consumes one. The placeholder record set in the view model constructor therefore never
      // triggers a redraw.
      if (mViewModel.shouldRefreshNow()) {
         updateRecordInfoViews();
      }
   }

   /**
    * content selects the mode. The record-full text gets a single confirm button that only closes
    * the dialog, so deleteIndex is unused there; any other text gets cancel and confirm, and
    * confirm deletes deleteIndex.
    */
   private void showPromptDialog(int content, int deleteIndex) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      View view = View.inflate(getContext(), R.layout.signal_quality_settings_dialog, null);
      TextView text = view.findViewById(R.id.sq_content);
      text.setText(content);
      builder.setView(view);
      builder.setCancelable(false);

      if (content == R.string.position_record_full_text) {
         builder.setNegativeButton(R.string.confirm, null);
      } else {
         builder.setNegativeButton(R.string.btn_cancel, null);
         builder.setPositiveButton(R.string.confirm, null);
      }

      final AlertDialog dlg = builder.create();
      dlg.getWindow().setGravity(Gravity.BOTTOM);
      dlg.show();
      // The listener is attached after show because AlertDialog.getButton returns null until the
      // dialog is shown; it replaces the default handler, so it dismisses the dialog itself.
      if (content != R.string.position_record_full_text) {
         dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            mViewModel.deleteRecord(deleteIndex);
            dlg.dismiss();
         });
      }
   }

   private void updateMenu(boolean hasItem) {
      if (mDeleteMenu != null) {
         mDeleteMenu.setVisible(hasItem);
      }
   }

   private void updateRecordInfoViews() {
      List<SignalRecord.RecordItem> recordInfo = mViewModel.getRecordInfo();
      ZLog.d(TAG, "updateRecordInfo: " + recordInfo);
      // Empty state: drop the adapter, layout manager and long-click helper so a later non-empty
      // result rebuilds them from scratch.
      if (recordInfo == null || recordInfo.isEmpty()) {
         updateTitle(R.string.position_no_record_title);
         updateMenu(false);
         mSubTitle.setText(R.string.position_no_record_subtitle);
         mNoRecordLayout.setVisibility(View.VISIBLE);
         mRecordInfoRecyclerView.setVisibility(View.GONE);
         if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.onDestory();
         }
         mRecyclerViewUtil = null;
         mRecordInfoRecyclerView.setLayoutManager(null);
         mRecordInfoRecyclerView.setAdapter(null);
         mRecordInfoAdapter = null;
      } else {
         updateTitle(R.string.position_no_record_title);
         updateMenu(true);
         mSubTitle.setText(R.string.position_subtitle);
         mNoRecordLayout.setVisibility(View.GONE);
         mRecordInfoRecyclerView.setVisibility(View.VISIBLE);
         // The adapter and layout manager are reused across refreshes; the adapter gets the new
         // list and is set again, so the list is rebuilt without a notify call.
         if (mRecordInfoAdapter == null) {
            mRecordInfoAdapter = new RecordInfoAdapter();
         }
         if (mRecordInfoRecyclerView.getLayoutManager() == null) {
            mRecordInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
         }
         mRecordInfoAdapter.setRecordInfo(recordInfo);
         mRecordInfoRecyclerView.setAdapter(mRecordInfoAdapter);

         if (mRecyclerViewUtil == null) {
            mRecyclerViewUtil = new RecyclerViewUtil(getContext(), mRecordInfoRecyclerView);
         }
         // A new listener is installed on every refresh so long-press actions index into the list
         // just shown.
         mRecyclerViewUtil.setOnItemLongClickListener(new RecordLongClickListener(recordInfo));
      }
   }

   /**
    * Binds one record row; it is an inner class because it uses the fragment's quality-to-label
    * and quality-to-color mappings.
    */
   public class RecordInfoAdapterVH extends RecyclerView.ViewHolder {
      private TextView mLocation;
      private TextView mRecommend;
      private TextView mTime;
      private TextView mQuality;

      private RecordInfoAdapterVH(@NonNull View itemView) {
         super(itemView);
         mLocation = itemView.findViewById(R.id.location);
         mRecommend = itemView.findViewById(R.id.recommend);
         mTime = itemView.findViewById(R.id.time);
         mQuality = itemView.findViewById(R.id.quality);
      }

      private void setRecord(SignalRecord.RecordItem recordItem) {
         mLocation.setText(recordItem.getLocation());
         // The recommend marker is shown only for records flagged as recommended.
         mRecommend.setVisibility(recordItem.isRecommend() ? View.VISIBLE : View.GONE);
         mTime.setText(Utils.getFormatedDateTime(recordItem.getTime()));
         mQuality.setText(getQualityString(recordItem.getQuality()));
         mQuality.setTextColor(getQualityColor(recordItem.getQuality()));
      }
   }

   /**
    * Displays the list handed over by setRecordInfo; with no list set it reports zero rows.
    */
   public class RecordInfoAdapter extends RecyclerView.Adapter<RecordInfoAdapterVH> {
      private List<SignalRecord.RecordItem> mRecordInfo;

      private RecordInfoAdapter() {
      }

      @NonNull
      @Override
      public RecordInfoAdapterVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.signal_record_info_item, parent, false);
         return new RecordInfoAdapterVH(itemView);
      }

      @Override
      public void onBindViewHolder(@NonNull RecordInfoAdapterVH holder, int position) {
         holder.setRecord(mRecordInfo.get(position));
      }

      @Override
      public int getItemCount() {
         return mRecordInfo != null ? mRecordInfo.size() : 0;
      }

      public void setRecordInfo(List<SignalRecord.RecordItem> recordInfo) {
         this.mRecordInfo = recordInfo;
      }
   }

   /**
    * Holds the record list captured when it was installed; the positions it receives index into
    * that list for delete and rename.
    */
   public class RecordLongClickListener implements RecyclerViewUtil.OnItemLongClickListener {
      List<SignalRecord.RecordItem> mRecordInfo;

      private RecordLongClickListener(List<SignalRecord.RecordItem> recordInfo) {
         this.mRecordInfo = recordInfo;
      }

      @Override
      public void onItemLongClick(int position, View view) {
         PopupMenu popup = new PopupMenu(view.getContext(), view, Gravity.END);
         popup.inflate(R.menu.signal_quality_item_menu);
         popup.setOnMenuItemClickListener(menuItem -> {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.deleteItem) {
               // The row position becomes the delete index, so deleteRecord removes just that one
               // record.
               showPromptDialog(R.string.position_detect_delete_record, position);
            } else if (itemId == R.id.renameItem) {
               showRenameRecordDialog(position, view);
            }
            return true;
         });

         popup.show();
      }

      /**
       * Reuses the detection dialog layout with its quality section hidden, which leaves only a
       * title and the location field.
       */
      private void showRenameRecordDialog(int index, @NonNull View view) {
         AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
         View dialogView = View.inflate(view.getContext(), R.layout.signal_quality_detect_dialog, null);
         View qualityLayout = dialogView.findViewById(R.id.sq_quality_layout);
         qualityLayout.setVisibility(View.GONE);
         TextView title = dialogView.findViewById(R.id.sq_title);
         title.setText(R.string.position_detect_rename);
         final EditText location = dialogView.findViewById(R.id.sq_location);

         builder.setView(dialogView);
         builder.setCancelable(false);
         builder.setNegativeButton(R.string.btn_cancel, null);
         builder.setPositiveButton(R.string.save, null);

         final AlertDialog dialog = builder.create();
         dialog.getWindow().setGravity(Gravity.BOTTOM);
         // The field is filled when the dialog shows. setText fires the watcher, which enables
         // Save for a non-blank name, but the explicit disable below runs afterward. Save
         // therefore stays off until the user edits the text.
         dialog.setOnShowListener(dialogInterface -> {
            String currLoc = mRecordInfo.get(index).getLocation();
            location.requestFocus();
            location.setText(currLoc);
            location.setSelection(currLoc.length());

            // The keyboard request is posted to run on a later message-loop turn, after the dialog
            // window is shown and the field has focus.
            mHandler.post(() -> {
               InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.showSoftInput(location, InputMethodManager.SHOW_IMPLICIT);
            });

            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
               positiveButton.setEnabled(false);

               positiveButton.setOnClickListener(v -> {
                  // The trimmed new name is sent with the record's original time and quality, so
                  // only the location changes in the stored record.
                  mViewModel.renameRecord(index, location.getText().toString().trim(), mRecordInfo.get(index));
                  dialog.dismiss();
               });
            }
         });
         location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Save is enabled only while the trimmed text is non-empty; for example, a name of
            // three spaces keeps it disabled.
            @Override
            public void afterTextChanged(Editable s) {
               Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
               if (positiveButton != null) {
                  positiveButton.setEnabled(!TextUtils.isEmpty(location.getText().toString().trim()));
               }
            }
         });
         dialog.show();

      }
   }
}
