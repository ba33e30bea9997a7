/*
 * Finds the first notice of one type in Constant.systemNotice, decides whether it is due, builds a
 * dialog for it in the device language and records the showing. isValid must run before
 * showDialog, because isNoticeShown is what assigns the notice field, and createDialog returns
 * null while that field is null. Building the dialog clears the notice's show flag for frequency
 * types 1 and 3, so a later isValid on that notice returns false. showDialog then saves the dates,
 * frequency and text of the notice through DialogDateValid, and dismissing the dialog posts a
 * DialogDismissEvent on the default EventBus.
 */
package com.talletia.common.adv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.slui.AlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 加载系统通知数据
 * 展示通知数据
 */
public class SystemNoticeOperator implements Operator {
    public Context context;
    public String clientId;
    public NoticeType type;
    /**
     * Null until isNoticeShown finds an entry of the requested type; it then holds the last
     * matching entry examined.
     */
    public OfficialNoticeEntry notice;

    /**
     * Uses an empty client id, which makes isNoticeShown return false for the ClientCenter type.
     */
    public SystemNoticeOperator(Context context, NoticeType type) {
        this(context, type, "");
    }

    public SystemNoticeOperator(Context context, NoticeType type, String clientId) {
        this.context = context;
        this.clientId = clientId;
        this.type = type;
    }


    public final Dialog createDialog() {
        if (null == notice) {
            return null;
        }
        NoticeLangue language;
        // valueOf throws IllegalArgumentException for a language code with no matching
        // NoticeLangue constant, so such locales fall back to zh.
        try {
            language = NoticeLangue.valueOf(AppApplication.appContext.getResources().getConfiguration().locale.getLanguage());
        } catch (IllegalArgumentException ex) {
            language = NoticeLangue.zh;//default is zh
        }
        try {
            String description = notice.getDescription().get(language);
            String title = notice.getTitle();
            // Marked as read before the dialog is built, so the flag is cleared even when building
            // fails afterwards.
            notice.setNewMessage(false);
            // Only frequency types 1 and 3 clear the show state; any other value leaves the notice
            // eligible on the next isValid.
            if (3 == notice.getFreqType() ||
                    1 == notice.getFreqType()) {
                if (NoticeType.ClientCenter == type) {
                    /* 客户中心消息按客户标识的哈希记录是否展示 */
                    notice.getClientMsgIsShow().put(clientId.hashCode() + "", false);
                } else {
                    notice.setShow(false);
                }
            }
            // Switches on the notice's own type, not the operator's; any type not listed falls out
            // of the switch and the method returns null.
            switch (notice.getType()) {
                case OSSX:
                    // On tablets an alert dialog is used; otherwise a full-width dialog anchored
                    // at the bottom.
                    if (AppMainBackend.getInstance().isTablet()) {
                        return createAlertDialog(context, description, title);
                    } else {
                        return new GrandeDialog(context, description, title);
                    }
                case ClientCenter:
                case MessageCenter:
                    return new ShortDialog(context, description);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public final Dialog createAlertDialog(Context context, String description, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Turns each literal backslash-n pair into a newline, so the text a\nb written with a real
        // backslash shows as two lines.
        description = description.replace("\\n", "\n");
        builder.setMessage(description);
        builder.setPositiveButton(R.string.I_get_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // A touch outside does not close the dialog, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 查找指定类型的通知，并判断是否需要展示
     */
    public final boolean isNoticeShown(NoticeType type, String clientId) {
        try {
            // Returns at the first entry of the type that is not ClientCenter; a ClientCenter
            // entry decides only when the client id is non-empty and listed in its contents,
            // otherwise the loop keeps looking and ends with false.
            for (OfficialNoticeEntry entry : Constant.systemNotice) {
                if (entry.getType() == type) {
                    notice = entry;
                    if (NoticeType.ClientCenter == type) {
                        if (clientId != null && !clientId.isEmpty() && entry.getContents().contains(clientId)) {
                            Boolean shown = entry.getClientMsgIsShow().get(clientId.hashCode() + "");
                            // No stored value means the client has not seen it yet, so it shows; a
                            // stored false hides it.
                            return shown == null || shown;
                        }
                    } else {
                        return entry.isShow();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isValid() {
        return isNoticeShown(this.type, this.clientId);
    }

    @Override
    public void showAgain() {

    }

    /**
     * The showing is saved whenever a notice was found, even when createDialog returned null.
     */
    @Override
    public void showDialog() {
        Dialog dialog = createDialog();
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EventBus.getDefault().post(new DialogDismissEvent());
                }
            });
            dialog.show();
        }
        if (null != notice) {
            if (NoticeType.ClientCenter == type) {
                // ClientCenter showings also carry the client id's hashCode text, the same key
                // used in the per-client show map.
                DialogDateValid.saveShowInfo(notice.getStartDate(), notice.getEndDate(), notice.getFreqType(), notice.toString(), clientId.hashCode() + "");
            } else {
                DialogDateValid.saveShowInfo(notice.getStartDate(), notice.getEndDate(), notice.getFreqType(), notice.toString());
            }

        }
    }


    /**
     * Shows the description only, with no title and no newline conversion; the exit view dismisses
     * it.
     */
    public class ShortDialog extends Dialog {

        public ShortDialog(@NonNull Context context, String description) {
            super(context, R.style.OfficialNoticeDialog);
            setContentView(R.layout.view_official_notice_dialog_short);
            TextView dscTv = findViewById(R.id.notice_dialog_description);
            dscTv.setText(description);

            TextView exitBtn = findViewById(R.id.notice_dialog_exit);
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    /**
     * Shows title and description in a full-width window at the bottom of the screen with the
     * background dimmed to 0.3.
     */
    public class GrandeDialog extends Dialog {
        public GrandeDialog(@NonNull Context context, String description, String title) {
            super(context, R.style.OfficialNoticeDialog);
            setContentView(R.layout.view_official_notice_dialog_style_common);
            description = description.replace("\\n", "\n");
            TextView dscTv = findViewById(R.id.notice_dialog_description);
            dscTv.setText(description);

            TextView titleTv = findViewById(R.id.notice_dialog_title);
            titleTv.setText(title);

            Button exitBtn = findViewById(R.id.notice_dialog_exit);
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            setCanceledOnTouchOutside(false);
            setCancelable(true);

            // Window attributes are changed after setContentView, on the window the dialog already
            // owns.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
            dialogWindow.setGravity(Gravity.BOTTOM);    //设置弹框位置
            dialogWindow.setAttributes(lp);
            dialogWindow.setDimAmount(0.3f);
        }
    }
}
