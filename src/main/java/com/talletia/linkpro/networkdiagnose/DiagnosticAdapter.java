/*
 * RecyclerView adapter that shows a flat list of DiagnosticBean as groups: each title row is
 * followed by its content rows, up to the next title. Tapping a title's arrow flips that bean's
 * expand flag, rotates the arrow, marks the following content beans gone or visible and rebinds
 * them. A gone content row hides its views and takes zero height. Visible rows show an icon chosen
 * by diagnosing state, plus an optional action button and tip. Button taps go to the registered
 * OptimizeClickListener, and setDiaging blocks group toggling while a run is in progress.
 */
package com.talletia.linkpro.networkdiagnose;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.linkpro.R;

import java.util.List;

public class DiagnosticAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; the adapter writes the expand and gone flags straight into these beans.
     */
    private List<DiagnosticBean> diagnosticBeanList;
    private Context mContext;
    /**
     * While true, taps on title arrows are ignored so groups cannot fold during a run.
     */
    private boolean isDiaging;
    private OptimizeClickListener mOptimizeClickListener;

    public DiagnosticAdapter(Context context, List<DiagnosticBean> diagnosticBeanList) {
        mContext = context;
        this.diagnosticBeanList = diagnosticBeanList;
    }

    /**
     * Rounds to the nearest pixel, e.g. 68 dp at density 2.625 gives 178.5 + 0.5 = 179.
     */
    public int dip2px(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        return diagnosticBeanList == null ? 0 : diagnosticBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a title and 1 is content; onCreateViewHolder and onBindViewHolder rely on
        // the same two values.
        return diagnosticBeanList.get(position).isTitle() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DiagnosticBean diagnosticBean = diagnosticBeanList.get(position);
        if (getItemViewType(position) == 0) {
            DiagnosticTitleHolder titleHolder = (DiagnosticTitleHolder) holder;
            titleHolder.diagTitleName.setText(diagnosticBean.getItemName());
            titleHolder.diagTitleTip.setText(diagnosticBean.getTitleStatus());
            // Rotation 0 means expanded and -180 collapsed, so a rebind restores the arrow to
            // match the stored flag.
            titleHolder.diagTitleImg.setRotation(diagnosticBean.isExpand() ? 0 : -180);
            // The lambda captures this bind's position and bean, and uses them to find the rows
            // that follow.
            titleHolder.diagTitleImg.setOnClickListener(view -> {
                if (isDiaging) {
                    return;
                }
                // The flag is flipped first, and the animation then runs from the old angle to the
                // new one over 500 ms.
                ValueAnimator animator;
                if (diagnosticBean.isExpand()) {
                    diagnosticBean.setExpand(false);
                    animator = ValueAnimator.ofFloat(0, -180);
                } else {
                    diagnosticBean.setExpand(true);
                    animator = ValueAnimator.ofFloat(-180, 0);
                }
                animator.setDuration(500);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(animation -> {
                    float currentValue = (float) animation.getAnimatedValue();
                    view.setRotation(currentValue);
                });
                animator.start();

                // Walks forward until the next title or the list end. For a title at 0 with
                // content at 1 to 3 and a title at 4, rows 1, 2 and 3 are set gone exactly when
                // the group is now collapsed, and each is rebound.
                for (int i = position + 1; i < diagnosticBeanList.size(); i++) {
                    if (diagnosticBeanList.get(i).isTitle()) {
                        break;
                    }
                    diagnosticBeanList.get(i).setGone(!diagnosticBean.isExpand());
                    notifyItemChanged(i);
                }
            });
        } else {
            DiagnosticContentHolder contentHolder = (DiagnosticContentHolder) holder;
            // All child views follow the gone flag, so a collapsed row shows nothing even before
            // its height is cut to zero.
            contentHolder.diagStatus.setVisibility(diagnosticBean.isGone() ? View.GONE : View.VISIBLE);
            contentHolder.diagImg.setVisibility(diagnosticBean.isGone() ? View.GONE : View.VISIBLE);
            contentHolder.diagTitle.setVisibility(diagnosticBean.isGone() ? View.GONE : View.VISIBLE);
            contentHolder.diagOptimize.setVisibility(diagnosticBean.isGone() ? View.GONE : View.VISIBLE);
            contentHolder.diagSuggestion.setVisibility(diagnosticBean.isGone() ? View.GONE : View.VISIBLE);
            contentHolder.contentView.setVisibility(diagnosticBean.isGone() ? View.GONE : View.VISIBLE);

            // Only visible rows get text, icons and listeners.
            if (!diagnosticBean.isGone()) {
                // Resets the colour first because a recycled holder may still carry the error
                // colour from a failed item.
                contentHolder.diagStatus.setTextColor(mContext.getResources().getColor(R.color.black_42));
                switch (diagnosticBean.getDiagnostingStatus()) {
                    // INVISIBLE, not GONE, so the icon keeps its space while idle.
                    case IDEL:
                        contentHolder.diagImg.setVisibility(View.INVISIBLE);
                        break;
                    case START:
                    case DIAGING:
                        contentHolder.diagImg.setVisibility(View.VISIBLE);
                        contentHolder.diagImg.setImageResource(R.drawable.load_in);
                        // The cast assumes load_in is a frame animation; the frames run while the
                        // item is in progress.
                        Drawable drawable = contentHolder.diagImg.getDrawable();
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.start();
                        break;
                    case FINISH:
                        contentHolder.diagImg.setVisibility(View.VISIBLE);
                        // The result flag picks between the success and error icon and status
                        // colour.
                        if (diagnosticBean.isResult()) {
                            contentHolder.diagImg.setImageResource(R.drawable.done_fill);
                            contentHolder.diagStatus.setTextColor(mContext.getResources().getColor(R.color.black_42));
                        } else {
                            contentHolder.diagImg.setImageResource(R.drawable.ic_error);
                            contentHolder.diagStatus.setTextColor(mContext.getResources().getColor(R.color.diag_error_color));
                        }
                        break;
                    default:
                        break;
                }
                contentHolder.diagTitle.setText(diagnosticBean.getItemName());
                contentHolder.diagStatus.setText(diagnosticBean.getContent());

                // A null or empty button text hides the button; the tip below follows the same
                // rule.
                if (TextUtils.isEmpty(diagnosticBean.getButtonText())) {
                    contentHolder.diagOptimize.setVisibility(View.GONE);
                } else {
                    contentHolder.diagOptimize.setText(diagnosticBean.getButtonText());
                    contentHolder.diagOptimize.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(diagnosticBean.getTipText())) {
                    contentHolder.diagSuggestion.setVisibility(View.GONE);
                } else {
                    contentHolder.diagSuggestion.setText(diagnosticBean.getTipText());
                    contentHolder.diagSuggestion.setVisibility(View.VISIBLE);
                }

                // The listener is read at click time, so one set after binding still receives
                // taps.
                contentHolder.diagOptimize.setOnClickListener(view -> {
                    if (mOptimizeClickListener != null) {
                        mOptimizeClickListener.btnClickListener(diagnosticBean);
                    }
                });
            }
            // Gone rows get height 0 so they take no space; others get 68 dp. The null check
            // covers a holder whose layout params have not been set yet.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) contentHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                if (diagnosticBean.isGone()) {
                    layoutParams.height = 0;
                } else {
                    layoutParams.height = dip2px(68);
                }
                contentHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with no parent, so the row's layout params come from RecyclerView rather
            // than the layout's root attributes.
            View view = View.inflate(mContext, R.layout.network_diag_title_item, null);
            return new DiagnosticTitleHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.network_diag_content_item, null);
            return new DiagnosticContentHolder(view);
        }
    }

    public void setDiaging(boolean diaging) {
        isDiaging = diaging;
    }

    public void setDiagnosticBeanList(List<DiagnosticBean> diagnosticBeanList) {
        // Only swaps the reference; the list on screen changes when a notify method is next
        // called.
        this.diagnosticBeanList = diagnosticBeanList;
    }

    public void setOptimizeClickListener(OptimizeClickListener optimizeClickListener) {
        mOptimizeClickListener = optimizeClickListener;
    }

    /**
     * Callback for content-row actions; btnClickListener receives the bean whose button was
     * tapped.
     */
    public interface OptimizeClickListener {
        void btnClickListener(DiagnosticBean diagnosticBean);

        void arrowClickListener(DiagnosticBean diagnosticBean);
    }

    /**
     * Caches the title row's name, status tip and arrow views so binding does no lookups.
     */
    public static class DiagnosticTitleHolder extends RecyclerView.ViewHolder {

        private TextView diagTitleName;
        private TextView diagTitleTip;
        private ImageView diagTitleImg;

        public DiagnosticTitleHolder(@NonNull View itemView) {
            super(itemView);
            diagTitleName = itemView.findViewById(R.id.diag_title_name);
            diagTitleTip = itemView.findViewById(R.id.diag_title_tip);
            diagTitleImg = itemView.findViewById(R.id.diag_title_img);

        }
    }

    /**
     * Caches the content row's views; contentView is hidden together with the others when the row
     * is gone.
     */
    public static class DiagnosticContentHolder extends RecyclerView.ViewHolder {
        private TextView diagSuggestion;
        private TextView diagOptimize;
        private TextView diagStatus;
        private TextView diagTitle;
        private ImageView diagImg;
        private View contentView;

        public DiagnosticContentHolder(@NonNull View itemView) {
            super(itemView);
            diagSuggestion = itemView.findViewById(R.id.diag_suggestion);
            diagOptimize = itemView.findViewById(R.id.diag_optimize);
            diagStatus = itemView.findViewById(R.id.diag_status);
            diagTitle = itemView.findViewById(R.id.diag_title);
            diagImg = itemView.findViewById(R.id.diag_img);
            contentView = itemView.findViewById(R.id.conetent_view);

        }
    }
}
