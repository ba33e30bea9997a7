/*
 * Plain mutable holder for the parameters of an AI feedback request. It has twelve string fields
 * and a list of nested Module entries, and each entry pairs a minModule with a subModule string.
 * Data moves in and out only through getters and setters, with no validation, defaults or copying.
 * Every field stays null until its setter runs, so callers must check for null on any field they
 * rely on.
 */
package com.talletia.slfeedback.model;

import java.util.List;

/**
 * ai问题反馈接口参数model。
 */
public class AiFeedBackModel {

    private String model;

    private String project;

    private String appId;

    private String brand;

    private String aiQuestion;

    private String aiAnswer;

    private String aiModel;

    private String inModel;

    private String osVer;

    private String swVer;

    private String outSwVer;

    private String moreAdvice;

    /**
     * Null until setModuleList is called; nothing here turns null into an empty list, so the two
     * cases stay distinct for readers of getModuleList.
     */
    private List<Module> moduleList;

    public String getAiAnswer() {
        return aiAnswer;
    }

    public String getAiModel() {
        return aiModel;
    }

    public String getAiQuestion() {
        return aiQuestion;
    }

    public String getAppId() {
        return appId;
    }

    public String getBrand() {
        return brand;
    }

    public String getInModel() {
        return inModel;
    }

    public String getModel() {
        return model;
    }

    /**
     * Returns the stored list object itself, so a caller that changes it changes this model's
     * contents.
     */
    public List<Module> getModuleList() {
        return moduleList;
    }

    public String getMoreAdvice() {
        return moreAdvice;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getOutSwVer() {
        return outSwVer;
    }

    public String getProject() {
        return project;
    }

    public String getSwVer() {
        return swVer;
    }

    public void setAiAnswer(String aiAnswer) {
        this.aiAnswer = aiAnswer;
    }

    public void setAiModel(String aiModel) {
        this.aiModel = aiModel;
    }

    public void setAiQuestion(String aiQuestion) {
        this.aiQuestion = aiQuestion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setInModel(String inModel) {
        this.inModel = inModel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Keeps the caller's reference as given, so later edits to that list show through
     * getModuleList; passing null clears the list.
     */
    public void setModuleList(List<Module> moduleList) {
        this.moduleList = moduleList;
    }

    public void setMoreAdvice(String moreAdvice) {
        this.moreAdvice = moreAdvice;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setOutSwVer(String outSwVer) {
        this.outSwVer = outSwVer;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setSwVer(String swVer) {
        this.swVer = swVer;
    }

    /**
     * Static nested, so entries can be built without an enclosing AiFeedBackModel; each instance
     * holds one minModule/subModule pair, both null until set.
     */
    public static class Module {

        private String minModule;

        private String subModule;


        public String getMinModule() {
            return minModule;
        }

        public String getSubModule() {
            return subModule;
        }

        public void setMinModule(String minModule) {
            this.minModule = minModule;
        }

        public void setSubModule(String subModule) {
            this.subModule = subModule;
        }
    }
}
