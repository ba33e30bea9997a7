/*
 * RecyclerView adapter for a menu of MimeObject rows, each with a title, an optional icon and
 * either an Intent or an action code. The owner sets data, flags and the click listener through
 * setters; hasIcon picks the row layout when holders are created, and updateIndex with
 * hasNewVersion decides which single row shows the new-version badge. Tapping a row launches its
 * Intent or, when it has none, passes the row's action code to the listener.
 */
package com.talletia.smarthome.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.RnPluginUtils;
import com.talletia.smarthome.login.ui.OtherAccountActivity;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the row that may show the new-version badge; it defaults to 0.
     */
    public int updateIndex;
    public boolean hasNewVersion;
    public String cacheSize;
    public boolean hasIcon = true;

    public List<MimeObject> data;

    public Activity activity;

    public OnClickItemListener onClickItemListener;

    /**
     * Request code for the other-account screen, letting the hosting Activity tell that result
     * apart in onActivityResult.
     */
    public static final int PAGE_INDEX_OTHER_ACCOUNT = 1234;

    public static class MimeObject {

        public static final int ACTION_UPDATE = 1;

        public static final int ACTION_CACHE = 2;

        public int iconRes;

        public String title;

        public Intent intent;

        /**
         * Code handed to OnClickItemListener when intent is null; -1 means no action was set,
         * while ACTION_UPDATE and ACTION_CACHE are the named codes.
         */
        public int nextAction = -1;

        public MimeObject() {
        }

        public MimeObject(int iconRes, String title, Intent intent) {
            this.iconRes = iconRes;
            this.title = title;
            this.intent = intent;
        }

        public void setNextAction(int action) {
            this.nextAction = action;
        }
    }

    public MineAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Stores the list reference without notifying the RecyclerView; callers refresh it themselves.
     */
    public void setData(List<MimeObject> data) {
        this.data = data;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setUpdateIndex(int updateIndex) {
        this.updateIndex = updateIndex;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MineViewHolder) holder).bind(activity, data.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // hasIcon is read only when a holder is created, so changing it affects only holders made
        // afterwards.
        View item = hasIcon ? LayoutInflater.from(activity).inflate(com.talletia.smarthome.R.layout.mine_item, parent, false) :
                LayoutInflater.from(activity).inflate(com.talletia.smarthome.R.layout.mine_item_no_icon, parent, false);
        return new MineViewHolder(item);
    }

    public class MineViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon, newVersionIcon;

        public TextView title;

        public MineViewHolder(View view) {
            super(view);
            icon = view.findViewById(com.talletia.smarthome.R.id.icon);
            title = view.findViewById(com.talletia.smarthome.R.id.title);
            newVersionIcon = view.findViewById(com.talletia.smarthome.R.id.new_version);
        }

        public void bind(Context context, MineAdapter.MimeObject object, int position) {
            // The no-icon layout may lack an icon view, hence the null check.
            if (icon != null) icon.setImageResource(object.iconRes);
            title.setText(object.title);
            // The badge shows only when position equals updateIndex and hasNewVersion is true;
            // every other row hides it, which also clears a badge left on a recycled view.
            if (position == updateIndex) {
                if (hasNewVersion) {
                    newVersionIcon.setVisibility(View.VISIBLE);
                } else {
                    newVersionIcon.setVisibility(View.GONE);
                }
            } else {
                newVersionIcon.setVisibility(View.GONE);
            }
            if (!hasIcon) {
                title.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (object.intent != null) {
                        // A non-empty rnType routes to a plugin screen; only "myShare" is handled,
                        // and any other value does nothing.
                        if (!TextUtils.isEmpty(object.intent.getStringExtra("rnType"))) {
                            if (object.intent.getStringExtra("rnType").equals("myShare"))
                                RnPluginUtils.startMyShareRn();
                        } else if (object.intent.getComponent() != null
                                && OtherAccountActivity.class.getName().equals(object.intent.getComponent().getClassName())) {
                            ((Activity)context).startActivityForResult(object.intent, PAGE_INDEX_OTHER_ACCOUNT);
                        } else {
                            // Any other intent is started with the context passed to bind.
                            context.startActivity(object.intent);
                        }
                    } else if (onClickItemListener != null) {
                        // A row without an intent reports its nextAction; with no listener set,
                        // the tap does nothing.
                        onClickItemListener.onClick(object.nextAction);
                    }
                }
            });
        }
    }

    public interface OnClickItemListener {
        void onClick(int action);
    }
}
