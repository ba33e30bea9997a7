/*
 * Concrete binding for the update dialog: the constructor maps the layout's views into an indexed
 * array, hands them to the parent's fields, clears view tags and marks everything dirty. Setting
 * the version response raises dirty bit 0x1 and requests a rebind. executeBindings later snapshots
 * and clears the dirty flags under the object lock and, if bit 0x1 or 0x2 is set, writes the
 * version name, the localized summary and the close area's visibility. The lock guards mDirtyFlags
 * across the setter, invalidateAll, hasPendingBindings and executeBindings.
 */
package cn.com.talletia.appupdate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.appupdate.BR;
import cn.com.talletia.appupdate.R;
import cn.com.talletia.appupdate.data.AppVersionResponse;

public class DialogAppUpdateBindingImpl extends DialogAppUpdateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array, slots 4 to 9; the constructor also
        // reads slots 0 to 3 and clears the tags on those views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_image, 4);
        sViewsWithIds.put(R.id.updateProgressBar, 5);
        sViewsWithIds.put(R.id.updateContent, 6);
        sViewsWithIds.put(R.id.updateButton, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.closeDialogButton, 9);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public DialogAppUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 10 slots, matching the highest index, 9, read by the
        // three-argument constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public DialogAppUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.llClose.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newVersionNumber.setTag(null);
        this.tvUpdateMsgC.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 so the first binding pass writes every widget even before any response has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs: bit 0x2 alone suffices, because executeBindings tests
                // the mask 0x3, and so it covers every binding.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding has no such variable.
        if (BR.versionResponse == variableId) {
            setVersionResponse((AppVersionResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVersionResponse(@Nullable AppVersionResponse VersionResponse) {
        this.mVersionResponse = VersionResponse;
        synchronized (this) {
                // Bit 0x1 records that the response changed; observers of versionResponse are
                // notified before the rebind is requested.
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.versionResponse);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and reset together under the lock, so a setter running during the
            // pass raises a fresh bit that schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // field mVersionResponse
        AppVersionResponse versionResponse = mVersionResponse;
        // field mVersionResponseBoSummaryLocal
        String versionResponseBoSummaryLocal = null;
        // field mVersionResponseBoVersionName
        String versionResponseBoVersionName = null;
        // visibility of the close area
        int closeVisibility = 0;

        // Reached after either setVersionResponse (0x1) or invalidateAll (0x2); with a null
        // response or a null bo, name and summary stay null and forceUpgrade stays 0.
        if ((dirtyFlags & 0x3L) != 0) {

                // read mVersionResponse.getBo()
                AppVersionResponse.BoBean versionResponseBo = (versionResponse != null) ? versionResponse.getBo() : null;
                int versionResponseBoForceUpgrade = 0;

                if(versionResponseBo != null) {
                    // read mVersionResponse.getBo().getSummaryLocal()
                    versionResponseBoSummaryLocal = versionResponseBo.getSummaryLocal();
                    // read mVersionResponse.getBo().getVersionName()
                    versionResponseBoVersionName = versionResponseBo.getVersionName();
                    // read mVersionResponse.getBo().getForceUpgrade()
                    versionResponseBoForceUpgrade = versionResponseBo.getForceUpgrade();
                }

                // Only a value of exactly 1 forces the update: 1 hides llClose with GONE, while 0,
                // 2 or any other value leaves it VISIBLE.
                boolean forceUpgrade = versionResponseBoForceUpgrade == 1;
                if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= forceUpgrade ? 0x8L : 0x4L;
                }
                // the close area is hidden when the update is forced
                closeVisibility = forceUpgrade ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.llClose.setVisibility(closeVisibility);
            // A null name or summary is passed to the adapter as null, which is what happens after
            // a null response.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newVersionNumber, versionResponseBoVersionName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateMsgC, versionResponseBoSummaryLocal);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
