/*
 * Binds a list of logged-in terminals to rows. Each row shows a display name, a labelled login
 * location and a labelled, reformatted login time. The remove button appears only on rows not
 * marked local. The adapter stores the list reference it is given rather than a copy, and
 * updateData swaps that reference and redraws every row. Remove taps go to the
 * OnRemoveClickListener given at construction, which receives the bound terminal; the adapter
 * itself never deletes entries.
 */
package com.talletia.smarthome.ui.terminal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.zte.homecare.entity.LoginTerminalInfo;

/**
 * 终端列表适配器
 * 作用：用于显示已登录终端的列表
 * 功能：展示终端信息、解析地理位置、处理时间格式化
 */
public class TerminalListAdapter extends RecyclerView.Adapter<TerminalListAdapter.TerminalItemViewHolder> {
    
    private static final String TAG = "TerminalListAdapter";

    /**
     * May be null; getItemCount and onBindViewHolder then treat it as zero rows.
     */
    private List<LoginTerminalInfo> terminalList;
    private OnRemoveClickListener removeListener;

    /**
     * 删除按钮点击监听器
     */
    public interface OnRemoveClickListener {
        void onRemoveClick(LoginTerminalInfo info);
    }

    /**
     * 构造函数
     *
     * @param terminalList 终端信息列表
     * @param listener     删除按钮点击监听器
     */
    public TerminalListAdapter(List<LoginTerminalInfo> terminalList, OnRemoveClickListener listener) {
        this.terminalList = terminalList;
        this.removeListener = listener;
    }
    
    /**
     * 本地设备排在第一个，其他按设备名升序排序
     */
    @Deprecated
    private void sortByLocalThenName() {
        if (terminalList == null || terminalList.size() <= 1) {
            return;
        }
        
        java.util.Collections.sort(terminalList, new java.util.Comparator<LoginTerminalInfo>() {
            @Override
            public int compare(LoginTerminalInfo t1, LoginTerminalInfo t2) {
                boolean isLocal1 = t1.isLocal();
                boolean isLocal2 = t2.isLocal();
                
                // 如果一个是本地设备，一个不是，本地设备排在前面
                if (isLocal1 && !isLocal2) {
                    return -1;  // t1 在前
                }
                if (!isLocal1 && isLocal2) {
                    return 1;  // t2 在前
                }
                
                // 都是本地设备或都不是本地设备，按设备名升序排序（不区分大小写）
                String name1 = t1.getTerminalName() != null ? t1.getTerminalName() : "";
                String name2 = t2.getTerminalName() != null ? t2.getTerminalName() : "";
                return name1.compareToIgnoreCase(name2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return terminalList != null ? terminalList.size() : 0;
    }
    
    /**
     * 更新数据
     * @param newList 新的终端列表
     */
    public void updateData(List<LoginTerminalInfo> newList) {
        this.terminalList = newList;
        // notifyDataSetChanged rebinds every visible row because no per-item difference is
        // computed for the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TerminalItemViewHolder holder, int position) {
        // Skips binding when the list is null or no longer reaches this position, which leaves the
        // holder showing whatever it was last bound to.
        if (terminalList != null && position < terminalList.size()) {
            holder.bind(terminalList.get(position), removeListener);
        }
    }

    @NonNull
    @Override
    public TerminalItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself. The
        // parent is still passed so the layout params from the row layout are honoured.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_terminal_device, parent, false);
        return new TerminalItemViewHolder(view);
    }

    /**
     * ViewHolder：保存和管理每个终端项的视图
     * 作用：缓存视图引用，提高性能
     */
    public static class TerminalItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView positionView;
        private TextView loginTimeView;
        private Button removeButton;

        public TerminalItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // 获取视图引用
            nameView = itemView.findViewById(R.id.tv_terminal_name);
            positionView = itemView.findViewById(R.id.tv_terminal_position);
            loginTimeView = itemView.findViewById(R.id.tv_login_time);
            removeButton = itemView.findViewById(R.id.btn_remove);
        }

        /**
         * 绑定数据到视图
         *
         * @param info     终端信息
         * @param listener 删除按钮点击监听器
         */
        public void bind(LoginTerminalInfo info, OnRemoveClickListener listener) {
            // A null entry returns early, so a recycled row keeps its previous texts and button
            // state.
            if (info == null) {
                return;
            }

            // 设置终端名称
            String terminalName = info.getTerminalName();
            if (TextUtils.isEmpty(terminalName)) {
                terminalName = itemView.getContext().getString(R.string.terminal_unknown_device);
            }

            // 如果是本地设备，追加标识
            String displayName;
            if (info.isLocal()) {
                String localSuffix = itemView.getContext().getString(R.string.terminal_local_device);
                // No separator is inserted between name and suffix, so any spacing has to come
                // from the suffix resource itself.
                displayName = terminalName + localSuffix;
            } else {
                displayName = terminalName;
            }
            nameView.setText(displayName);

            // 设置登录位置
            String position = info.getTerminalPosition();
            String displayPosition = formatPosition(position);
            // The label resource and the value are joined by plain concatenation, so any spacing
            // or colon belongs in the label string.
            positionView.setText(itemView.getContext().getString(R.string.terminal_login_position) + displayPosition);

            // 设置登录时间
            String loginTime = info.getLoginTime();
            String displayTime = formatLoginTime(loginTime);
            loginTimeView.setText(itemView.getContext().getString(R.string.terminal_login_time) + displayTime);

            // 本地设备不显示删除按钮
            if (info.isLocal()) {
                // Visibility is set in both branches because holders are recycled. A row last used
                // for a non-local terminal must hide its button here, and a row last used for a
                // local one must show it again. A hidden button keeps its old click listener, but
                // it cannot be tapped while GONE.
                removeButton.setVisibility(View.GONE);
            } else {
                // The click lambda captures this bind's info. Each rebind of a non-local row
                // therefore replaces the listener with one for the current terminal.
                removeButton.setVisibility(View.VISIBLE);
                // 删除按钮点击事件
                removeButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onRemoveClick(info);
                    }
                });
            }
        }

        /**
         * 格式化位置信息
         */
        private String formatPosition(String position) {
            // A null or empty position shows the "none" location text instead of a bare label.
            if (TextUtils.isEmpty(position)) {
                return itemView.getContext().getString(R.string.terminal_location_none);
            }

            // 如果包含"海外"或判断为海外地区，显示"海外地区"
            // 否则显示原始位置
            String overseasText = itemView.getContext().getString(R.string.terminal_location_overseas);
            // Any position that contains the localized overseas text, even with extra detail
            // around it, collapses to just that text.
            if (position.contains(overseasText) || isOverseas(position)) {
                return itemView.getContext().getString(R.string.terminal_location_overseas);
            }

            return position;
        }

        /**
         * 判断是否为海外地区
         * 目前始终返回 false
         */
        private boolean isOverseas(String position) {
            return false;
        }

        /**
         * 格式化登录时间
         */
        private String formatLoginTime(String loginTime) {
            // A missing time reuses the same "none" string resource as a missing location.
            if (TextUtils.isEmpty(loginTime)) {
                return itemView.getContext().getString(R.string.terminal_location_none);
            }

            // New formatter instances are made on every call, so no SimpleDateFormat is shared
            // between rows or binds.
            try {
                // 尝试解析各种时间格式
                SimpleDateFormat[] inputFormats = {
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),
                        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()),
                        new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                };

                // 输出格式取自字符串资源（国际化）
                String outputFormatStr = itemView.getContext().getString(R.string.terminal_date_format);
                // The output pattern comes from a string resource, so each locale can choose its
                // own display layout. An invalid pattern there makes the constructor throw
                // IllegalArgumentException, which the outer catch turns into returning the raw
                // text.
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputFormatStr, Locale.getDefault());

                // Patterns are tried in order. parse(String) does not have to consume the whole
                // input, so a value with seconds would also match the minutes-only pattern and
                // lose its seconds; each seconds pattern therefore comes first. A slash-separated
                // value fails both dash patterns at its first '/' and is picked up by the third or
                // fourth pattern.
                for (SimpleDateFormat inputFormat : inputFormats) {
                    try {
                        Date date = inputFormat.parse(loginTime);
                        if (date != null) {
                            return outputFormat.format(date);
                        }
                    } catch (ParseException e) {
                        // 继续尝试下一种格式
                    }
                }

                // 如果所有格式都解析失败，返回原始字符串
                ZLog.w(TAG, "formatLoginTime: 无法解析时间格式: " + loginTime);
                // Text that no pattern accepts is shown exactly as received rather than hidden.
                return loginTime;

            } catch (Exception e) {
                ZLog.e(TAG, "formatLoginTime Exception: " + e.getMessage());
                return loginTime;  // 返回原始字符串
            }
        }
    }
}
