/*
 * A Dialog built on the dialog_common layout and the menu_dialog style, showing a title, a content
 * text and up to two buttons. Each constructor sets the content view and a window background, then
 * calls initViews. initViews caches the child views and decides which buttons, and the divider
 * between them, are shown. Every setter works on those cached views, so all of them depend on
 * initViews having run first. Cancel dismisses the dialog by default. The sure listener never
 * dismisses, while the cancel and content listeners dismiss after calling a non-null callback.
 */
package cn.com.talletia.zui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import cn.com.talletia.zui.R;

public class CommonDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnSure;
    private Button btnCancel;
    private Context mContext;
    private LinearLayout buttonLayout;

    /**
     * Shows both buttons and uses a white window background. The three-argument constructor uses a
     * transparent background instead.
     */
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.menu_dialog);
        mContext = context;
        setContentView(R.layout.dialog_common);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        initViews(true, true);
    }

    public CommonDialog(@NonNull Context context, boolean needSure, boolean needCancel) {
        super(context, R.style.menu_dialog);
        mContext = context;
        setContentView(R.layout.dialog_common);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews(needSure, needCancel);
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content view. Run
     * earlier, every cached field would be null.
     */
    private void initViews(boolean needSure, boolean needCancel) {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btnSure = findViewById(R.id.btn_sure);
        btnCancel = findViewById(R.id.btn_cancel);
        buttonLayout = findViewById(R.id.ll_button);
        View dialogLine = findViewById(R.id.dialog_line);

        btnCancel.setVisibility(needCancel ? View.VISIBLE : View.GONE);
        btnSure.setVisibility(needSure ? View.VISIBLE : View.GONE);
        // The divider shows only when both buttons are shown. For example, needSure true and
        // needCancel false hides the divider.
        dialogLine.setVisibility((needCancel && needSure) ? View.VISIBLE : View.GONE);

        // 取消按钮的默认点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 设置标题是否显示
     * @param visibility
     */
    public void setTitleVisible(boolean visibility) {
        // false uses INVISIBLE, so the title still takes up its space in the layout.
        tvTitle.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置标题的字体大小
     * @param size
     */
    public void setTitleTextSize(float size) {
        // The single-argument setTextSize reads size in sp units.
        tvTitle.setTextSize(size);
    }

    /**
     * 设置标题字体的颜色
     * @param color
     */
    public void setTitleTextColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * 设置标题的显示内容
     * @param textStr
     */
    public void setTitleText(String textStr) {
        tvTitle.setText(textStr);
        // Setting text also makes the title visible, which undoes an earlier
        // setTitleVisible(false).
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置内容的显示内容
     * @param textStr
     */
    public void setContentText(String textStr) {
        tvContent.setText(textStr);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void setContentTextClickListener(BtnOnclick onclick) {
        // The dialog dismisses only when onclick is non-null. With null, tapping the content does
        // nothing.
        tvContent.setOnClickListener(v -> {
            if (onclick != null) {
                onclick.btnClick(v);
                dismiss();
            }
        });
    }

    /**
     * 以html格式设置显示内容
     * @param textStr
     */
    public void setContentTextHtml(String textStr) {
        // HTML tags in textStr are shown as styled text, not as literal markup.
        tvContent.setText(Html.fromHtml(textStr));
        tvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 设置内容的字体大小
     * @param size
     */
    public void setContentTextSize(float size) {
        tvContent.setTextSize(size);
    }

    /**
     * 设置内容的颜色
     * @param color
     */
    public void setContentTextColor(int color) {
        tvContent.setTextColor(color);
    }

    /**
     * 设置内容的对齐方式
     * @param gravity
     */
    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    /**
     * 设置内容边界距离
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // These values are raw pixels. Use setContentPaddingDIP for dp values.
        tvContent.setPadding(left, top, right, bottom);
    }

    /**
     * 设置内容边界距离, 单位是DP
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setContentPaddingDIP(int left, int top, int right, int bottom) {
        // Converts each dp value with the screen density and truncates the result. For example, 10
        // dp at density 2.625 gives 26.25, which becomes 26 px.
        DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
        int pxLeft = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, mDisplayMetrics);
        int pxTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, mDisplayMetrics);
        int pxRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, mDisplayMetrics);
        int pxBottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, mDisplayMetrics);
        tvContent.setPadding(pxLeft, pxTop, pxRight, pxBottom);
    }

    /**
     * 确定按钮点击
     * @param btnOnclick
     */
    public void setSureBtnClicklistener(final BtnOnclick btnOnclick) {
        // Replaces any earlier sure listener. It does not dismiss, so the callback must call
        // dismiss itself if needed.
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (btnOnclick != null) {
                    btnOnclick.btnClick(view);
                }
            }
        });
    }

    /**
     * 取消按钮点击
     * @param btnOnclick
     */
    public void setCancelBtnClicklistener(final BtnOnclick btnOnclick) {
        // Replaces the default dismiss listener from initViews. Passing null leaves a cancel
        // button that no longer closes the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (btnOnclick != null) {
                    btnOnclick.btnClick(view);
                    dismiss();
                }
            }
        });
    }

    /**
     * 取消按钮
     * @param text
     */
    public void setCancelBtnText(String text) {
        btnCancel.setText(text);
        // Shows the button even if needCancel was false. The divider keeps the visibility that
        // initViews gave it.
        btnCancel.setVisibility(View.VISIBLE);
    }

    /**
     * 确定按钮
     * @param text
     */
    public void setSureBtnText(String text) {
        btnSure.setText(text);
        btnSure.setVisibility(View.VISIBLE);
    }

    /**
     * 设置取消按钮字体大小
     * @param size
     */
    public void setCancelBtnTextSize(float size) {
        btnCancel.setTextSize(size);
    }

    /**
     * 设置确定按钮字体大小
     * @param size
     */
    public void setSureBtnTextSize(float size) {
        btnSure.setTextSize(size);
    }

    /**
     * 设置取消按钮字体颜色
     * @param color
     */
    public void setCancelBtnTextColor(int color) {
        btnCancel.setTextColor(color);
    }

    /**
     * 设置确定按钮字体颜色
     * @param color
     */
    public void setSureBtnTextColor(int color) {
        btnSure.setTextColor(color);
        // Setting the color also makes the sure button visible.
        btnSure.setVisibility(View.VISIBLE);
    }

    public interface BtnOnclick {
        void btnClick(View view);
    }

    /**
     * 设置标题的文本为粗体
     */
    public void setTvTitleBoldStyle() {
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置左侧Button加粗
     */
    public void setBtLeftBoldStyle() {
        // Applies bold to btnSure's text.
        btnSure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置右侧Button加粗
     */
    public void setBtRightBoldStyle() {
        // Applies bold to btnCancel's text.
        btnCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 不显示按钮
     */
    public void setButtonVisible() {
        // Hides the whole button row, both buttons and the divider, with GONE. It takes no
        // argument.
        buttonLayout.setVisibility(View.GONE);
    }

}
