/*
 * An item that can be shown in search results and selected. It exposes an id, a title, an optional
 * description and icon, and selection flags, and it is Parcelable so it can travel in Intents or
 * Bundles. The default methods forward to DefaultImpls, so an implementation must supply only the
 * abstract accessors and the Parcelable methods.
 */
package cn.com.talletia.router.common;

import android.net.Uri;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchableModel extends Parcelable, ResultItem {
    @Nullable
    public Uri getSearchIconUri();

    @Nullable
    public String getSearchDesc();

    @NotNull
    public String getSearchableModelId();

    @NotNull
    public String getSearchTitle();

    public boolean getSelected();

    public boolean getSelectedAndUnselectable();

    public void setSelectedAndUnselectable(boolean s);

    /**
     * Unselectable is not a separate flag: reads and writes both go through the
     * selectedAndUnselectable accessors, so both names report the same stored value.
     */
    public default boolean isUnselectable() { return DefaultImpls.isUnselectable(this); }

    public default void setUnselectable(boolean un) { DefaultImpls.setUnselectable(this, un); }

    public void setSelected(boolean s);

    /**
     * Resolves to TYPE_MODEL (1) through ResultItem.DefaultImpls unless an implementation
     * overrides it.
     */
    @Override
    public default int getItemViewType() { return DefaultImpls.getItemViewType(this); }

    public static final class DefaultImpls {

        public static boolean isUnselectable(@NotNull SearchableModel $this) {
            return $this.getSelectedAndUnselectable();
        }

        public static void setUnselectable(@NotNull SearchableModel $this, boolean unselectable) {
            $this.setSelectedAndUnselectable(unselectable);
        }

        public static int getItemViewType(@NotNull SearchableModel $this) {
            return ResultItem.DefaultImpls.getItemViewType($this);
        }
    }
}
