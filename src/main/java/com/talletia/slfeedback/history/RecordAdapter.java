/*
 * Lists feedback records with their content, time, and a state label chosen from the record's
 * recordStatus and status codes. A record waiting to be submitted (recordStatus 5) gets a submit
 * button. Pressing it reloads the record by topic id from FeedBackDataRepo and validates it with
 * checkUIContent. It then passes the record to QuestionFragment.getFileInfoOnBackground, either
 * directly or, for a checked record, after ZipTask has zipped a log folder into the app's upLoad
 * directory. Item clicks and long clicks go to optional listeners by adapter position.
 */
package com.talletia.slfeedback.history;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.QuestionFragment;
import com.talletia.slfeedback.R;
import com.talletia.slfeedback.model.FeedBackDataRepo;
import com.talletia.slfeedback.model.FeedbackModel;
import com.talletia.slfeedback.model.FileStruct;
import com.talletia.slfeedback.utils.FeedBackUtil;
import com.talletia.slfeedback.utils.FeedBackUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ItemViewHolder> {
    public static final String TAG = "RecordAdapter";
    /**
     * Stored and logged only; no binding code here reads it.
     */
    public final int category;
    /**
     * The list is held, not copied, and is read by position in onBindViewHolder and getItemCount,
     * so its owner must notify the adapter after changing it.
     */
    public List<FeedbackModel> data;
    public Context context;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Used only to call getFileInfoOnBackground from the submit and zip paths; this adapter
     * creates it but does not attach it anywhere.
     */
    public  QuestionFragment fragment=new QuestionFragment();
    public RecordAdapter(List<FeedbackModel> data, int mCategory ,Context applicationContext) {
        this.data = data;
        this.category = mCategory ;
        this.context = applicationContext;
        ZLog.d(TAG, "mCategory=" + mCategory);
    }

    /**
     * App-specific external folder named upLoad, where ZipTask writes its zip file.
     */
    public final String getUploadDirPath(Context context) {
        return context.getExternalFilesDir("upLoad").getAbsolutePath();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public List<FeedbackModel> getData() {
        return data;
    }

    @NonNull
    @Override
    public RecordAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        FeedbackModel feedbackModel = data.get(position);
        ZLog.d(TAG, "feedbackModel=" + feedbackModel);
        holder.contentView.setText(feedbackModel.getContent());
        holder.timeView.setText(FeedBackUtils.formatDateWithSeconds(feedbackModel.getTs().longValue()));
        int status = feedbackModel.getStatus();
        int recordStatus = feedbackModel.getRecordStatus();

        // The submit button is hidden and the wlan label shown empty first; each branch then
        // changes only the views it names.
        holder.submitButton.setVisibility(View.GONE);
        holder.submitButton.setOnClickListener(null);
        holder.wlanView.setVisibility(View.VISIBLE);
        holder.wlanView.setText("");
        // recordStatus 1 is a submitted record: status 1 shows submitted, 2 replied, 3 resolved, 4
        // accepted, and any other status falls back to submitted.
        if (recordStatus == 1) {
            holder.submitButton.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.wlanView.setVisibility(View.GONE);

            if (status == 1) {
                holder.statusView.setText(R.string.submited);
            } else if (status == 2) {
                holder.statusView.setText(R.string.replied);
            } else if (status == 3) {
                holder.statusView.setText(R.string.resolved);;
            } else if (status == 4) {
                holder.statusView.setText(R.string.accepted);
            } else {
                holder.statusView.setText(R.string.submited);
            }
        } else if (recordStatus == 2) {
            // recordStatus 2 is an upload in progress: the wlan label shows the uploading text, a
            // space, getProcess() and a percent sign, so a process of 40 ends in " 40%".
            holder.statusView.setVisibility(View.VISIBLE);
            holder.wlanView.setText(context.getString(R.string.file_uploading)
                                + " " + feedbackModel.getProcess() +"%");
        } else if (recordStatus == 4) {
            // recordStatus 4 hides the status label and keeps the empty wlan label from the reset
            // above.
            holder.statusView.setVisibility(View.GONE);
        } else if (recordStatus == 10) {
            // recordStatus 10 is a failed upload; only the wlan label text is set here.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.wlanView.setText(R.string.file_uploading_failure);
        } else if (recordStatus == 3) {
            // recordStatus 3 hides the status label and shows the waiting-for-Wi-Fi text.
            holder.statusView.setVisibility(View.GONE);
            holder.wlanView.setText(R.string.waiting_wifi_upload);
        } else if (recordStatus == 5) {
            //在requestSubmit的时候，需要先检查入参值，故在此处模拟
            holder.submitButton.setVisibility(View.VISIBLE);
            // In the waiting-for-submit state, the visible submit button carries the click handler
            // below.
            holder.wlanView.setText(R.string.wait_for_submit);
            holder.statusView.setVisibility(View.GONE);
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZLog.d(TAG, "onClick: old feedbackModel = " + feedbackModel);
                    // The record is re-read from the repository by topic id, so validation and
                    // upload use its stored values rather than the copy bound to this row.
                    FeedbackModel feedbackByTopicId = FeedBackDataRepo.getFeedbackByTopicId(context, feedbackModel.getTopicId());
                    boolean b = checkUIContent(feedbackByTopicId);
                    ZLog.d(TAG, "onClick: new feedbackModel = " + feedbackByTopicId);
                    ZLog.d(TAG, "onClick: feedbackModel.getTopicId() = " + feedbackModel.getTopicId());
                    if (b) {
                        // For a checked record, ZipTask builds a log zip first and its
                        // onPostExecute calls getFileInfoOnBackground with that path. An unchecked
                        // record goes there directly with a null path.
                        if (feedbackByTopicId.isChecked()) {
                            RecordAdapter.ZipTask zipTask = new RecordAdapter.ZipTask(context, feedbackByTopicId);
                            zipTask.execute();
                        } else {
                            fragment.getFileInfoOnBackground("RecordAdapter",feedbackByTopicId,context, null);
                        }
                    }
                }
            });
        }
        // position is the value captured when the row was bound, and it is passed to the listener
        // unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no listener is set.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public RelativeLayout itemLayout;
        public TextView timeView;
        public TextView statusView;
        public Button submitButton;
        public TextView wlanView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.history_item);
            contentView = itemView.findViewById(R.id.history_content);
            timeView = itemView.findViewById(R.id.history_time);
            submitButton = itemView.findViewById(R.id.submit);
            statusView = itemView.findViewById(R.id.status);
            wlanView = itemView.findViewById(R.id.wlan);
        }
    }

    /**
     * Zips every file under a fixed log folder on shared storage into a timestamped zip in the
     * upLoad directory, then records the zip on the feedback model and passes the model on. As
     * AsyncTask defines, onPreExecute and onPostExecute run on the main thread and doInBackground
     * on a worker thread.
     */
    public class ZipTask extends AsyncTask<Void, Void, String> {

        private FeedbackModel feedbackModel;
        /**
         * Set once the file name is chosen, so the catch block can delete a partly written zip;
         * stays null when the source folder is missing.
         */
        public String zipFilePath = null;
        private Context context;

        public ZipTask(Context context, FeedbackModel feedbackModel) {
            this.context = context;
            this.feedbackModel = feedbackModel;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Short notice shown on the main thread before zipping starts.
            Toast.makeText(RecordAdapter.this.context, "\u65e5\u5fd7\u538b\u7f29\u4e2d\uff0c\u8bf7\u7a0d\u7b49...", Toast.LENGTH_SHORT).show();
        }

        @Override
        public String doInBackground(Void... voids) {
            File externalFilesDir = Environment.getExternalStorageDirectory();
            File sourceFolder = new File(externalFilesDir, "Android/data/com.talletia.smarthome/files/.log");
            try {
                // If the folder is missing or is not a directory, nothing is written and null is
                // returned, and onPostExecute then carries on without a log file.
                if (sourceFolder.exists() && sourceFolder.isDirectory()) {
                    SimpleDateFormat sdfTimestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String timestamp = sdfTimestamp.format(new Date());
                    // The name has second resolution (yyyyMMdd_HHmmss), so two runs in the same
                    // second get the same path, and FileOutputStream overwrites the earlier file.
                    String fileName = "Log_" + timestamp + ".zip";
                    zipFilePath = getUploadDirPath(RecordAdapter.this.context) + File.separator + fileName;

                    FileOutputStream fos = new FileOutputStream(zipFilePath);
                    ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fos));

                    try {
                        addFilesToZip(sourceFolder, sourceFolder, zipOut);
                    } finally {
                        // Closing zipOut finishes the archive and also closes fos through the
                        // buffered stream, so the second close has no further effect.
                        zipOut.close();
                        fos.close();
                    }
                    ZLog.d(TAG, "doInBackground: " + zipFilePath);
                    return zipFilePath;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A zip cut short by the error is not left in the upload directory.
                FeedBackUtils.deleteLogFile(zipFilePath);
            }
            return null;
        }

        @Override
        public void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            // Type and status are reset to 0 before the record is passed on, whether or not a zip
            // was made.
            feedbackModel.setType(0);
            feedbackModel.setStatus(0);
            // uses the zip made by doInBackground, or none if zipping failed

            FeedBackUtil.formatFileSize(FeedBackUtil.getFileSize(filePath));
            // With a zip path, the zip's file info is read. On success the zip size is added to
            // the record's existing size, so 2000 bytes plus a 500-byte zip gives 2500, and the
            // path becomes the log path. If the info cannot be read, the zip is deleted, but the
            // path is still passed below.
            if (!TextUtils.isEmpty(filePath)) {
                FileStruct fileStruct = FeedBackUtils.getFileLogStruct(RecordAdapter.this.context, filePath);
                ZLog.d(TAG, "fileStruct:" + fileStruct);
                if (fileStruct != null) {
                    long fileSize = feedbackModel.getFileSize() + fileStruct.getFileSize();
                    feedbackModel.setFileSize(fileSize);
                    feedbackModel.setLogPath(filePath);
                } else {
                    FeedBackUtils.deleteLogFile(filePath);
                }
            }
            ZLog.d(TAG, "onPostExecute: feedbackModel = " + feedbackModel);
            // filePath is null here when the folder was missing or zipping threw.
            fragment.getFileInfoOnBackground("RecordAdapter",feedbackModel, RecordAdapter.this.context, filePath);
        }

        /**
         * Recurses into subfolders, naming each entry by its path relative to baseFolder, so
         * baseFolder/a/b.txt becomes a/b.txt. Folders get no entries of their own, so empty
         * folders are not stored.
         */
        private void addFilesToZip(File baseFolder, File folder, ZipOutputStream zipOut) throws IOException {
            for (File file : folder.listFiles()) {
                ZLog.d(TAG, "addFilesToZip: " + file.getAbsolutePath());
                if (file.isDirectory()) {
                    addFilesToZip(baseFolder, file, zipOut);

                } else {
                    String relativePath = baseFolder.toURI().relativize(file.toURI()).getPath();
                    zipOut.putNextEntry(new ZipEntry(relativePath));
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                    try {
                        // Copies in 1 KB chunks; the last read may return fewer bytes, and only
                        // len bytes are written each time.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bis.read(buffer)) != -1) {
                            zipOut.write(buffer, 0 , len);
                        }
                    } finally {
                        bis.close();
                    }
                    // Each entry must be closed before the next putNextEntry call.
                    zipOut.closeEntry();
                }
            }
        }

    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }


    /**
     * Checks run in order and stop at the first failure, which shows its own toast and returns
     * false. The trimmed content needs at least 5 characters, so "  hi  " trims to 2 and fails.
     * The phone number must be non-empty, pass isGlobalPhoneNumber, and format to E.164 with CN as
     * the default region.
     */
    public boolean checkUIContent(FeedbackModel model) {
        if (model.getContent().trim().length() < 5) {
            Toast.makeText(context, R.string.content_less_five_words, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (model.getPhoneNumber().isEmpty()) {
            Toast.makeText(context, R.string.phone_number_null, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!PhoneNumberUtils.isGlobalPhoneNumber(model.getPhoneNumber())) {
                Toast.makeText(context, R.string.phone_number_format_error, Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // A number can pass the character check above and still not parse for region CN;
                // formatNumberToE164 then returns null, which fails here.
                String e164Number = PhoneNumberUtils.formatNumberToE164(model.getPhoneNumber(), "CN");
                if (TextUtils.isEmpty(e164Number)) {
                    Toast.makeText(context, R.string.phone_number_format_error, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }
}
