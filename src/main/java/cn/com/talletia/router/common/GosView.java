/*
 * Contract for a search-and-select screen: it supplies the current keyword, reports whether the
 * holder at a position changed, and receives the chosen SearchableModel through
 * setSelectItemAndFinish.
 */
package cn.com.talletia.router.common;

import org.jetbrains.annotations.NotNull;

public interface GosView {
    public void setSelectItemAndFinish(@NotNull SearchableModel activateModel);

    @NotNull
    public String getCurrentKeyword();


    public boolean isInitHolderChanged(int activatePosition);
}
