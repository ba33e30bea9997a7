/*
 * Callbacks a presenter uses to drive its screen: showing or hiding progress, toasting text, and
 * handing over Destroyable objects to manage.
 */
package cn.com.talletia.framework.base.mvp;

import org.jetbrains.annotations.NotNull;

public interface ContractView {

    void showProgress();

    void showProgress(boolean isShow);

    void hideProgress();

    void showToast(int idResString);

    void showToast(@NotNull String desc);

    void manageDestroyable(@NotNull Destroyable rxJava3Destroyable);

}
