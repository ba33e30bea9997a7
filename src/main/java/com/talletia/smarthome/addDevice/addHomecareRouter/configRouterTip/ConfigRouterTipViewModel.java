/*
 * Holds the display state of the controller or sub device choice screen as LiveData that the
 * data-bound layout reads. addController is the only input and starts at true. The other values
 * hold nothing until the fragment's observer derives them from addController, so they stay empty
 * until that observer has run once. Each setter calls setValue, so it must run on the main thread.
 * Each getter returns the same mutable instance the layout binds to.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip;

import android.app.Application;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

public class ConfigRouterTipViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * Starts at true, so the first observation paints the controller option as selected before any
     * click.
     */
    public MutableLiveData<Boolean> addController = new MutableLiveData<>(true);
    public MutableLiveData<Integer> addControllerTextColor = new MutableLiveData<>();
    public MutableLiveData<Integer> addSubTextColor = new MutableLiveData<>();
    public MutableLiveData<Integer> addControllerDescVisible = new MutableLiveData<>();
    public MutableLiveData<Integer> addSubDescVisible = new MutableLiveData<>();
    /**
     * Together with nextButtonAlpha and nextVisible this describes the next button. The fragment
     * sets all three in one pass: to true, 1.0 and VISIBLE, or to false, 0.5 and GONE.
     */
    public MutableLiveData<Boolean> nextClickable = new MutableLiveData<>();
    public MutableLiveData<Float> nextButtonAlpha = new MutableLiveData<>();
    public MutableLiveData<Integer> nextVisible = new MutableLiveData<>();
    /**
     * Arrow image for the controller description; the fragment always gives this and agentDescImg
     * opposite drawables.
     */
    public MutableLiveData<Drawable> controllerDescImg = new MutableLiveData<>();
    public MutableLiveData<Drawable> agentDescImg = new MutableLiveData<>();
    /**
     * Set once from onViewCreated according to the channel, and never changed by the addController
     * selection.
     */
    public MutableLiveData<String> addControllerDesc = new MutableLiveData<>();

    public ConfigRouterTipViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getAddController() {
        return addController;
    }

    /**
     * setValue delivers to active observers before it returns. While the view is active, the
     * fragment's observer has therefore recomputed every other field by the time this call ends.
     */
    public void setAddController(Boolean addController) {
        this.addController.setValue(addController);
    }

    public MutableLiveData<Integer> getAddControllerTextColor() {
        return addControllerTextColor;
    }

    public void setAddControllerTextColor(Integer addControllerTextColor) {
        this.addControllerTextColor.setValue(addControllerTextColor);
    }

    public MutableLiveData<Integer> getAddSubTextColor() {
        return addSubTextColor;
    }

    public void setAddSubTextColor(Integer addSubTextColor) {
        this.addSubTextColor.setValue(addSubTextColor);
    }

    public MutableLiveData<Integer> getAddControllerDescVisible() {
        return addControllerDescVisible;
    }

    public void setAddControllerDescVisible(Integer addControllerDescVisible) {
        this.addControllerDescVisible.setValue(addControllerDescVisible);
    }

    public MutableLiveData<Integer> getAddSubDescVisible() {
        return addSubDescVisible;
    }

    public void setAddSubDescVisible(Integer addSubDescVisible) {
        this.addSubDescVisible.setValue(addSubDescVisible);
    }

    public MutableLiveData<Boolean> getNextClickable() {
        return nextClickable;
    }

    public void setNextClickable(Boolean nextClickable) {
        this.nextClickable.setValue(nextClickable);
    }

    public MutableLiveData<Float> getNextButtonAlpha() {
        return nextButtonAlpha;
    }

    public void setNextButtonAlpha(Float nextButtonAlpha) {
        this.nextButtonAlpha.setValue(nextButtonAlpha);
    }

    public MutableLiveData<Integer> getNextVisible() {
        return nextVisible;
    }

    public void setNextVisible(Integer nextVisible) {
        this.nextVisible.setValue(nextVisible);
    }

    public MutableLiveData<Drawable> getControllerDescImg() {
        return controllerDescImg;
    }

    public void setControllerDescImg(Drawable controllerDescImg) {
        this.controllerDescImg.setValue(controllerDescImg);
    }

    public MutableLiveData<Drawable> getAgentDescImg() {
        return agentDescImg;
    }

    public void setAgentDescImg(Drawable agentDescImg) {
        this.agentDescImg.setValue(agentDescImg);
    }

    public MutableLiveData<String> getAddControllerDesc() {
        return addControllerDesc;
    }

    public void setAddControllerDesc(String addControllerDesc) {
        this.addControllerDesc.setValue(addControllerDesc);
    }
}
