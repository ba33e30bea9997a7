/*
 * Mutable model for one row of the diagnostic list, either a group title or a test item. It holds
 * the item's progress state, result text, optional button and tip text, and the expand and gone
 * flags that DiagnosticAdapter reads and writes. reset clears only the per-run fields, so the same
 * list can be run again without rebuilding it.
 */
package com.talletia.linkpro.networkdiagnose;

public class DiagnosticBean{
    private String itemName;
    private int type;
    private boolean isTitle;
    private String titleStatus;
    private String content;
    /**
     * Starts as IDEL, the state in which the adapter hides the status icon.
     */
    private DiagnostingStatus diagnostingStatus = DiagnostingStatus.IDEL;
    /**
     * Integer status kept apart from the enum above; reset sets it back to 0.
     */
    private int diagnosticStatus = 0;
    private String tipText;
    private String buttonText;
    /**
     * Read by the adapter only once the state is FINISH, to choose the success or error look.
     */
    private boolean result;
    /**
     * Used on title rows: true means the group's content rows are shown, matching the arrow at
     * rotation 0.
     */
    private boolean isExpand = true;
    /**
     * Set by the adapter on content rows when their group collapses; true gives the row zero
     * height.
     */
    private boolean isGone = false;

    /**
     * Progress, result, tip and button fields keep their defaults until a run sets them.
     */
    public DiagnosticBean(int type, String itemName, String content, boolean isTitle){
        this.type = type;
        this.itemName = itemName;
        this.content = content;
        this.isTitle = isTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getContent() {
        return content;
    }

    public int getDiagnosticStatus() {
        return diagnosticStatus;
    }

    public DiagnostingStatus getDiagnostingStatus() {
        return diagnostingStatus;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTipText() {
        return tipText;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    public int getType() {
        return type;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isGone() {
        return isGone;
    }

    public boolean isResult() {
        return result;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Leaves the name, type, title flag, title status and expand and gone flags unchanged, so the
     * grouping and fold state survive a new run.
     */
    public void reset(){
        diagnostingStatus = DiagnostingStatus.IDEL;
        content = null;
        diagnosticStatus = 0;
        tipText = null;
        buttonText = null;
        result = false;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiagnosticStatus(int diagnosticStatus) {
        this.diagnosticStatus = diagnosticStatus;
    }

    public void setDiagnostingStatus(DiagnostingStatus diagnostingStatus) {
        this.diagnostingStatus = diagnostingStatus;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setGone(boolean gone) {
        isGone = gone;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setTitleStatus(String titleStatus) {
        this.titleStatus = titleStatus;
    }

    public void setType(int type) {
        this.type = type;
    }
}
