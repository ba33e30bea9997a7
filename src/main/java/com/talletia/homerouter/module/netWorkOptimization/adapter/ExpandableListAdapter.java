/*
 * Feeds an ExpandableListView with a two-level list: each group is a string shown as a step title
 * with an arrow that reflects whether it is expanded, and each child is a FailtBean shown as a
 * detection row. Group index i pairs with child list mChildren.get(i), so the two lists must stay
 * aligned by position. Child rows show a progress bar until detection ends, then a result icon
 * chosen from the result and the error code. A tap on a finished row with a non-zero result shows
 * or hides its detail text. The setters swap data without notifying, so the list redraws only
 * after the caller calls notifyDataSetChanged.
 */
package com.talletia.homerouter.module.netWorkOptimization.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.module.netWorkOptimization.data.FailtBean;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
    private Context mCtxContext;
    /*声明组列表和子列表对象*/
    /*添加数据源的时候用*/
    private List<String> mGroupList;
    /**
     * The outer index matches the mGroupList position; a null inner list or a missing outer entry
     * counts as zero children.
     */
    private List<List<FailtBean>> mChildren;

    /**
     * Both list references are stored as passed, so later changes to those lists appear once the
     * list is notified.
     */
    public ExpandableListAdapter(Context context, List<String> mGroupList, List<List<FailtBean>> mChildren) {
        this.mInflater = LayoutInflater.from(context);
        this.mGroupList = mGroupList;
        this.mChildren = mChildren;
        this.mCtxContext = context;
    }

    @Override
    public int getGroupCount() {
        //分组集合，长度就是分组项目的个数
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //子选项的个数
        if (mChildren == null) {
            return 0;
        }
        // Example: with 3 groups but only 2 child lists, group 2 reports 0 children instead of
        // throwing.
        if (mChildren.size() <= groupPosition) {
            return 0;
        }
        if (mChildren.get(groupPosition) == null) {
            return 0;
        }
        return mChildren.get(groupPosition).size();


    }

    /**
     * Unlike the count methods, this indexes directly and so relies on a position below
     * getGroupCount.
     */
    @Override
    public Object getGroup(int groupPosition) {
        //获取组元素
        return mGroupList.get(groupPosition);
    }

    /**
     * Relies on both positions lying within getGroupCount and getChildrenCount; the cast in
     * getChildView expects a FailtBean here.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //获取子元素
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        //获取组id
        return groupPosition;
    }

    /**
     * Child ids repeat across groups (child 0 of every group has id 0), which matches hasStableIds
     * returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        //获取子id
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;//优化listView
        //复用组视图
        //如果当前没有可复用的convertView组件，进入if
        if (convertView == null) {
            //使用自定义的组布局文件组件
            convertView = mInflater.inflate(R.layout.test_list_group, null);
            // The holder is built once per inflated view and stored as its tag, so recycled views
            // skip the findViewById lookups.
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.stepText = convertView.findViewById(R.id.text_step);
            groupViewHolder.stepImage = convertView.findViewById(R.id.image_step);
            convertView.setTag(groupViewHolder);
        } else {
            //如果存在可重用的组件，直接取出之前缓存的ViewHolder
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        //导入组数据
        //则导入组布局中TextView文字描述
        groupViewHolder.stepText.setText(String.valueOf(getGroup(groupPosition)));
        //导入组图标数据
        if (isExpanded) {
            //如果当前组展开，则设置向下的箭头
            groupViewHolder.stepImage.setImageResource(R.drawable.hrouter_img_arrow_down);
        } else {
            //如果该组未展开，则设置向上的箭头
            groupViewHolder.stepImage.setImageResource(R.drawable.hrouter_img_arrow_up);
        }
        return convertView;
    }

    public static class GroupViewHolder {
        /*声明组的文字描述*/
        public TextView stepText;
        /*声明组的展开图标*/
        public ImageView stepImage;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //定义组件对象
        //两个text，对应每个child中的不同显示效果
        ChildViewHolder childViewHolder;//优化listView
        //复用子视图
        //如果当前没有可复用的convertView组件，进入if
        if (convertView == null) {
            //使用自定义的child布局文件组件
            convertView = mInflater.inflate(R.layout.recycleritem_test, null);
            // Same holder pattern as the group view: lookups run only when a new row is inflated.
            childViewHolder = new ChildViewHolder();
            childViewHolder.testingText = convertView.findViewById(R.id.txt_testing);
            childViewHolder.progressBar = convertView.findViewById(R.id.progress);
            childViewHolder.detailText = convertView.findViewById(R.id.txt_test_detail);
            childViewHolder.testLayout = convertView.findViewById(R.id.rl_test);
            childViewHolder.resultImage = convertView.findViewById(R.id.img_result);
            convertView.setTag(childViewHolder);
        } else {
            //如果存在可重用的组件，直接取出之前缓存的ViewHolder
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        //导入子数据
        final FailtBean consume = (FailtBean) getChild(groupPosition, childPosition);               //设置子布局文件中TextView文字描述
        // The step text is always rewritten, because a recycled row may still show another step.
        childViewHolder.testingText.setText(consume.getStrData());

        // A row shows either the spinner or the result icon, never both; each branch sets both
        // views so a recycled row cannot keep the other state.
        if (!consume.isDetectionOver()) {
            childViewHolder.progressBar.setVisibility(View.VISIBLE);
            childViewHolder.resultImage.setVisibility(View.GONE);
        } else {
            childViewHolder.progressBar.setVisibility(View.GONE);
            childViewHolder.resultImage.setVisibility(View.VISIBLE);
            // Worked cases: result 0 shows the check icon; result 3 with error code "012" or
            // "-32023" shows the cross icon and the exception colour; result 3 with "1001" shows
            // the warning icon and the other colour.
            if (consume.getResult() == 0) {
                childViewHolder.resultImage.setImageResource(R.drawable.done_circle);//勾
            } else if (consume.getErrorCode().startsWith("0") || consume.getErrorCode().equals("-32023")) {
                childViewHolder.resultImage.setImageResource(R.drawable.wrong);//叉
                childViewHolder.detailText.setTextColor(mCtxContext.getColor(R.color.exception_description));

            } else {
                childViewHolder.resultImage.setImageResource(R.drawable.hrouter_icon_warning_blue);//警
                childViewHolder.detailText.setTextColor(mCtxContext.getColor(R.color.network_optimization_txt));
            }
        }
        // A null or empty message clears detailText.
        if (!TextUtils.isEmpty(consume.getStrErrorMsg())) {
            childViewHolder.detailText.setText(consume.getStrErrorMsg());
        } else {
            childViewHolder.detailText.setText("");
        }
        // A view bound to a different step starts with its detail collapsed.
        if (childViewHolder.detailText.getTag() != consume) {
            childViewHolder.detailText.setVisibility(View.GONE);
            childViewHolder.detailText.setTag(consume);
        }

        // The anonymous listener needs an effectively final copy of the holder to capture.
        final ChildViewHolder finalHolder = childViewHolder;
        // The listener is replaced on every bind, so it always acts on the bean currently shown in
        // this row.
        childViewHolder.testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finished steps with a non-zero result toggle; rows still running or passed
                // ignore taps.
                if (consume.getResult() != 0 && consume.isDetectionOver()) {
                    if (finalHolder.detailText.getVisibility() == View.VISIBLE) {
                        finalHolder.detailText.setVisibility(View.GONE);
                    } else {
                        finalHolder.detailText.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        return convertView;
    }

    /*子视图组件类*/
    public static class ChildViewHolder {
        public TextView detailText;
        public TextView testingText;
        public ProgressBar progressBar;
        public ImageView resultImage;
        public RelativeLayout testLayout;
    }

    /**
     * The new outer list must line up with the group list by index.
     */
    public void setChildren(List<List<FailtBean>> children) {
        this.mChildren = children;
    }

    public void setGroupList(List<String> groupList) {
        this.mGroupList = groupList;
    }

    /**
     * Returning true lets child rows be selected and receive list child clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
