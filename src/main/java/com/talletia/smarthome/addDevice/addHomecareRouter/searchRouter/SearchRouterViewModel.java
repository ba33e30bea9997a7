/*
 * Holds the search screen's state as LiveData, which the fragment's observers and the data-bound
 * layout read. That state covers the state code, the status message with its colour and
 * visibility, the error panel, the visibility of the device list, the filtered routers, the
 * selected router, and the next button's clickability and alpha. Every setter calls setValue, so
 * each must be called on the main thread. searchRouter() and getColor(), which the fragment calls,
 * are inherited from the base view model.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

import java.util.List;

public class SearchRouterViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * State codes that the fragment's curState observer maps to screen layouts. Any other value
     * leaves the screen unchanged.
     */
    public final static int SEARCHING = 0;
    public final static int NO_DEVICES = 1;
    public final static int NO_ASSIGN_DEVICES = 2;
    public final static int ONLY_ONE_DEVICE = 3;
    public final static int MORE_ONE_DEVICES = 4;

    /**
     * Starts with no value, so the fragment's observer first fires when the fragment sets
     * SEARCHING.
     */
    public MutableLiveData<Integer> curState = new MutableLiveData<>();
    public MutableLiveData<String> curStateMessage = new MutableLiveData<>();
    public MutableLiveData<Integer> curStateMessageColor = new MutableLiveData<>();
    /**
     * Until a state arrives, the message is shown and the error panel and device list are hidden.
     */
    public MutableLiveData<Integer> curStateMessageVisible = new MutableLiveData<>(View.VISIBLE);
    public MutableLiveData<Integer> errorVisible = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<Integer> devicesVisible = new MutableLiveData<>(View.GONE);
    /**
     * Holds the routers left after the fragment's model and oid filter. The adapter may then
     * remove DevRole 1 entries from this same list.
     */
    public MutableLiveData<List<SearchRouter>> routers = new MutableLiveData<>();
    public MutableLiveData<SearchRouter> selectRouter = new MutableLiveData<>();
    /**
     * Starts unclickable at half opacity, and only the selectRouter observer in the fragment
     * changes these.
     */
    public MutableLiveData<Boolean> nextClickable = new MutableLiveData<>(false);
    public MutableLiveData<Float> alpha = new MutableLiveData<>(0.5f);

    public SearchRouterViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getCurState() {
        return curState;
    }

    public MutableLiveData<String> getCurStateMessage() {
        return curStateMessage;
    }

    public MutableLiveData<Integer> getCurStateMessageVisible() {
        return curStateMessageVisible;
    }

    public MutableLiveData<Integer> getErrorVisible() {
        return errorVisible;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Integer> getDevicesVisible() {
        return devicesVisible;
    }

    public MutableLiveData<List<SearchRouter>> getRouters() {
        return routers;
    }

    public MutableLiveData<SearchRouter> getSelectRouter() {
        return selectRouter;
    }

    public MutableLiveData<Boolean> getNextClickable() {
        return nextClickable;
    }

    public MutableLiveData<Float> getAlpha() {
        return alpha;
    }

    public MutableLiveData<Integer> getCurStateMessageColor() {
        return curStateMessageColor;
    }

    /**
     * LiveData.setValue throws if called off the main thread, and it dispatches to active
     * observers before returning.
     */
    public void setCurState(Integer state) {
        curState.setValue(state);
    }

    public void setCurStateMessage(String message) {
        curStateMessage.setValue(message);
    }

    public void setCurStateMessageVisible(Integer visible) {
        curStateMessageVisible.setValue(visible);
    }

    public void setErrorVisible(Integer visible) {
        errorVisible.setValue(visible);
    }

    public void setErrorMessage(String message) {
        errorMessage.setValue(message);
    }

    public void setDevicesVisible(Integer visible) {
        devicesVisible.setValue(visible);
    }

    public void setRouters(List<SearchRouter> searchRouters) {
        routers.setValue(searchRouters);
    }

    public void setSelectRouter(SearchRouter router) {
        selectRouter.setValue(router);
    }

    public void setNextClickable(Boolean clickable) {
        nextClickable.setValue(clickable);
    }

    public void setAlpha(Float aFloat) {
        alpha.setValue(aFloat);
    }

    public void setCurStateMessageColor(Integer color) {
        curStateMessageColor.setValue(color);
    }
}
