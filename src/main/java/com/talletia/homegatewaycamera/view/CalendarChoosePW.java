/*
 * Shows a full-screen, dimmed popup listing dates in a vertical RecyclerView, with rows grouped
 * under sticky headers by each item's date title. The constructor builds the whole popup at once.
 * From then on the adapter and the header decoration both read the shared dates list by position.
 * setCurrentDate stores the selected date with dashes removed so rows can compare it to each
 * item's getDate value and mark the match as selected. Tapping a row's name passes that date, with
 * dashes put back, to the registered listener. Tapping the view with id empty closes the popup.
 */
package com.talletia.homegatewaycamera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.entity.CalendarChooseData;
import com.talletia.homegatewaycamera.utils.DateUtil;

import java.util.ArrayList;

/**
 * T only needs to be a CalendarChooseData, since every access goes through getDate, getDateDay and
 * getDateTitle.
 */
public class CalendarChoosePW<T extends CalendarChooseData> {
    public final Activity activity;
    public final ArrayList<T> dates;
    public View contentView;
    public PopupWindow popupWindow;
    public CalendarClickListener clickListener;
    public String currentDate;

    /**
     * The list reference is kept as given, and the adapter and decoration index into it directly,
     * so positions in the RecyclerView always match indices in dates.
     */
    public CalendarChoosePW(Activity activity, ArrayList<T> dates) {
        this.activity = activity;
        this.dates = dates;
        initView();
    }

    public final void initView() {
        popupWindow = new PopupWindow();
        // Inflated with no parent because the view becomes the popup's own content, not a child of
        // an existing layout.
        contentView = View.inflate(activity, R.layout.popup_calendar_choose, null);
        RecyclerView listview = contentView.findViewById(R.id.listview);
        contentView.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        listview.setLayoutManager(new LinearLayoutManager(activity));
        listview.addItemDecoration(new StickyItemDecoration(activity, new ISticky() {
            @Override
            public boolean isFirstPosition(int pos) {

                // The pos == 0 check short-circuits before dates.get(pos - 1), so index -1 is
                // never read. For example, with titles A, A, B, positions 0 and 2 start a group.
                return (pos == 0 || !dates.get(pos).getDateTitle().equals(dates.get(pos - 1).getDateTitle()));
            }

            @Override
            public String getGroupTitle(int pos) {
                return dates.get(pos).getDateTitle();
            }
        }));
        listview.setAdapter(new CalendarAdapter());
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // 0x80 in the alpha byte makes this black about half transparent, which dims the activity
        // behind the list.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        popupWindow.setBackgroundDrawable(dw);
        // Turning clipping off lets the match-parent popup extend past the normal screen bounds
        // instead of being fitted inside them.
        popupWindow.setClippingEnabled(false);
    }


    public void show() {
        Window window = activity.getWindow();
        // With no window there is no decor view to anchor to, so show silently does nothing.
        if (window != null) {
            popupWindow.showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * A null or empty value is ignored and the previous selection stays. Otherwise a yyyy-MM-dd
     * string becomes yyyyMMdd, the form the adapter compares against getDate.
     */
    public void setCurrentDate(String currentDate) {
        if (!TextUtils.isEmpty(currentDate)) {
            this.currentDate = currentDate.replace("-", "");
        }
    }


    public void setCalendarClickListener(CalendarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CalendarClickListener {
        void choose(String date);
    }

    /**
     * Caches the name text and the icon of one row so binding does not search the view tree again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView headImg;

        public ItemViewHolder(View parent) {
            super(parent);

            name = parent.findViewById(R.id.list_name);
            headImg = parent.findViewById(R.id.head_img);

        }
    }

    /**
     * Reserves a header band above the first row of each group and paints the group's icon,
     * background and title there, keeping the current group's header pinned at the top while
     * scrolling.
     */
    public class StickyItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * header的高度
         */
        public final int headerHeight;

        /**
         * 分组名字的文本大小
         */
        public final int textSize;

        /**
         * 分组名字的画笔
         */
        public final Paint textPaint;

        public final Paint rectPaint;

        /**
         * 背景画笔
         */
        public final Paint headerPaint;

        public final ISticky stickyCallback;
        public final Context context;

        public StickyItemDecoration(Context context, ISticky stickyCallback) {
            this.context = context;
            this.stickyCallback = stickyCallback;
            // 24dp and 18dp are converted to pixels for the current screen density, and the
            // results are truncated to whole pixels.
            headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            //文本颜色
            textPaint.setColor(context.getResources().getColor(R.color.second_bg));
            textPaint.setTextSize(textSize);

            headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            headerPaint.setColor(context.getResources().getColor(R.color.colorWindowBackground));
            headerPaint.setStyle(Paint.Style.FILL);

            rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rectPaint.setStyle(Paint.Style.FILL);
            rectPaint.setColor(0XFF000000);

        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildLayoutPosition(view);
            if (stickyCallback.isFirstPosition(pos)) {
                // Only group-starting rows get this top offset, which leaves empty space that
                // onDrawOver later paints as the header.
                outRect.top = headerHeight;
            }
        }


        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);

        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int childCount = parent.getChildCount();
            int itemCount = state.getItemCount();
            int left = parent.getPaddingLeft() + textSize / 2;
            int right = parent.getWidth() - parent.getPaddingRight();

            String preGroupTitle = "";
            // Only attached children are visited. A child whose title matches the previous child's
            // is skipped, so each visible group draws a single header at its first visible row.
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                final int position = parent.getChildLayoutPosition(view);
                final String groupTitle = stickyCallback.getGroupTitle(position);
                if (groupTitle.equals(preGroupTitle)) {
                    continue;
                }
                preGroupTitle = groupTitle;
                // Clamping to at least headerHeight keeps the header fully on screen even after
                // its group's first row has scrolled above the top.
                int top = Math.max(headerHeight, view.getTop());
                int bottom = view.getBottom();
                if ((position) < itemCount - 1) {
                    final String nextGroupTitle = stickyCallback.getGroupTitle(position + 1);
                    // This handles the push-up effect. When the next row belongs to another group
                    // and this row's bottom has risen above the pinned top, the header follows the
                    // bottom. With headerHeight 72 and bottom 50, the band spans -22 to 50, so it
                    // slides off as the next group's header arrives.
                    if (!nextGroupTitle.equals(groupTitle) && bottom < top) {
                        top = bottom;
                    }
                }
                float x = left;
                // The text baseline sits a quarter of the header height above the band's bottom
                // edge.
                float y = top - headerHeight / 4;
                // 首个可见项用蓝色图标，其余用灰色
                if (i == 0) {
                    int iconL = (int) (x);
                    int iconT = top - headerHeight;
                    int iconR = iconL + headerHeight;
                    int iconB = top;
                    Rect rect = new Rect(iconL, iconT, iconR, iconB);
                    c.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud_time_blue), null, rect, headerPaint);
                } else {
                    int iconL = (int) (x);
                    int iconT = top - headerHeight;
                    int iconR = iconL + headerHeight;
                    int iconB = top;
                    RectF rectF = new RectF(iconL, iconT, iconR, iconB);
                    c.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cloud_time_gray), null, rectF, headerPaint);
                }

                // Fills the band to the right of the square icon, which is headerHeight wide, and
                // starts one pixel higher so no seam shows above the band.
                c.drawRect(x + headerHeight, top - headerHeight - 1, right, top, headerPaint);
                c.drawText(groupTitle, x + headerHeight + textSize / 2, y, textPaint);
            }

        }
    }

    /**
     * Callbacks the decoration uses to find group boundaries and titles from adapter positions.
     */
    public interface ISticky {
        /**
         * 判断是否为组内第一个view
         */
        boolean isFirstPosition(int pos);

        /**
         * 获取组名
         */
        String getGroupTitle(int pos);
    }

    /**
     * Binds each entry of dates to a row, using the popup's currentDate and clickListener at bind
     * and click time.
     */
    public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return dates.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            T data = dates.get(i);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // A row whose date equals DateUtil.getDay() shows the localized today string instead
            // of its day text.
            holder.name.setText(data.getDate().equals(DateUtil.getDay()) ? activity.getString(R.string.zhc_today) : data.getDateDay());
            // The icon and the text both reflect whether this row matches the date stored by
            // setCurrentDate.
            holder.headImg.setSelected(data.getDate().equals(currentDate));
            holder.name.setSelected(data.getDate().equals(currentDate));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Splits the first eight characters of getDate into 4, 2 and 2 and joins
                        // them with dashes, turning yyyyMMdd into yyyy-MM-dd. A shorter string
                        // throws StringIndexOutOfBoundsException.
                        clickListener.choose(data.getDate().substring(0, 4) + "-" + data.getDate().substring(4, 6) + "-" + data.getDate().substring(6, 8));
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ItemViewHolder(View.inflate(activity, R.layout.popup_calendar_list, null));
        }
    }


}
