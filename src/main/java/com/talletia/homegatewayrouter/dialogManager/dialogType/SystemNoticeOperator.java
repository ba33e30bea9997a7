/*
 * Shows an official notice in a dialog chosen by the notice's own type, and records the showing
 * through DialogDateValid. The caller must assign the public notice field before showDialog; with
 * no notice, createDialog returns null and nothing is shown or saved. Once a dialog is built, the
 * notice is marked read. ONLY_ONCE and ONCE_A_DAY notices are also marked hidden, per message in
 * clientMsgIsShow for ClientCenter operators and through setShow(false) otherwise. Each dismissal
 * posts a DialogDismissEvent on the default EventBus.
 */
package com.talletia.homegatewayrouter.dialogManager.dialogType;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.dialogManager.DialogDismissEvent;
import com.talletia.homegatewayrouter.activity.dialogManager.listener.Operator;
import com.talletia.homegatewayrouter.common.NoticeLangue;
import com.talletia.homegatewayrouter.common.NoticeType;
import com.talletia.homegatewayrouter.dialogManager.DialogDateValid;
import com.talletia.homegatewayrouter.entity.OfficialNoticeEntry;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统通告弹窗 消息提示窗口
 */

public class SystemNoticeOperator implements Operator {

    public Context       context;

    public NoticeType    noticeType;

    /**
     * For ClientCenter operators, the hashCode string of this key is both the saveShowInfo suffix
     * and the clientMsgIsShow key. The two-argument constructor sets it to "".
     */
    public String        noticeKey;

    /**
     * No constructor sets this; it must be assigned before showDialog.
     */
    public  OfficialNoticeEntry        notice;

    public SystemNoticeOperator(Context context, NoticeType type)
    {
        this(context, type, "");
    }

    public SystemNoticeOperator(Context context, NoticeType type , String noticeKey)
    {
        this.context     = context;
        this.noticeKey   = noticeKey;
        this.noticeType  = type;
    }

    public final boolean isNoticeValid(NoticeType type, String key)
    {
        return false;
    }

    @Override
    public boolean isValid()
    {
        return isNoticeValid(noticeType, noticeKey);
    }


    @Override
    public void showDialog()
    {
        Dialog dialog = createDialog();
        if(dialog != null)
        {
            // The listener is attached before show, so every later dismissal is reported.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    EventBus.getDefault().post(new DialogDismissEvent());
                }
            });
            dialog.show();
        }

        //保存弹窗信息
        if(dialog != null && notice != null)
        {
            //区分类型保存  消息中心
            if(NoticeType.ClientCenter == noticeType)
            {
                // The identity is notice.toString(), and the suffix separates the
                // "#show"/"#curDate" state of each client message under that one identity.
                DialogDateValid.saveShowInfo(notice.getStartDate(), notice.getEndDate(), notice.getFreqType(), notice.toString(), noticeKey.hashCode() + "");
            }
            else
            {
                // Without a suffix these records use the keys that hasShown reads.
                DialogDateValid.saveShowInfo(notice.getStartDate(), notice.getEndDate(), notice.getFreqType(), notice.toString());
            }
        }
    }

    @Override
    public void showAgain()
    {

    }

    public final Dialog createDialog()
    {
        if(notice == null)
        {
            return  null;
        }
        NoticeLangue langue;
        try
        {
            langue = NoticeLangue.zh;
        }
        catch (IllegalArgumentException e)
        {
            langue = NoticeLangue.zh;
        }

        try
        {
            String des = notice.getDescription().get(langue);
            // The notice is marked read before the type switch, even when no dialog type matches.
            notice.setNewMessage(false);

            Dialog dialog = null;
            // OSSX gets the full layout and MessageCenter or ClientCenter the short one. Any other
            // type yields null, so nothing is shown or saved.
            switch (notice.getType()) {
                case OSSX: dialog = new GrandeDialog(context, des); break;
                case MessageCenter:
                case ClientCenter: dialog = new ShortDialog(context, des); break;
                default: break;
            }
            // Hiding uses the operator's noticeType, while the dialog class follows
            // notice.getType().
            if(dialog != null && (DialogDateValid.ONLY_ONCE == notice.getFreqType() || DialogDateValid.ONCE_A_DAY ==notice.getFreqType()))
            {
                //只弹一次或每天一次的通告 标记为不再显示
                if(NoticeType.ClientCenter == noticeType)
                {
                    //只标记当前的这一条数据
                    notice.getClientMsgIsShow().put(noticeKey.hashCode()+"", false);
                }
                else
                {
                    notice.setShow(false);
                }
            }
            return dialog;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any exception while building leads here, so showDialog neither shows nor saves.
        return null;
    }


    /**
     * Full-layout notice that closes only through its exit button or the back key, not by touching
     * outside.
     */
    public class GrandeDialog extends Dialog
    {

        public GrandeDialog(@NonNull Context context, String description)
        {
            super(context, R.style.OfficialNoticeDialog);
            setContentView(R.layout.view_official_notice_dialog_style);
            TextView descV = findViewById(R.id.notice_dialog_description);
            descV.setText(description);
            Button exitV = findViewById(R.id.notice_dialog_exit);
            exitV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });

            setCanceledOnTouchOutside(false);
            setCancelable(true);

        }
    }

    /**
     * Same closing behaviour as GrandeDialog, with the short layout and a TextView as the exit
     * control.
     */
    public class ShortDialog extends Dialog
    {

        public ShortDialog(@NonNull Context context, String description)
        {
            super(context, R.style.OfficialNoticeDialog);
            setContentView(R.layout.view_official_notice_dialog_short);
            TextView descV = findViewById(R.id.notice_dialog_description);
            descV.setText(description);
            TextView exitV = findViewById(R.id.notice_dialog_exit);
            exitV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });

            setCanceledOnTouchOutside(false);
            setCancelable(true);

        }
    }
}
