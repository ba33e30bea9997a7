/*
 * Lets wizard-style Wi-Fi setup fragments control a shared navigation bar: the visibility, text,
 * enablement and action of the previous and next buttons, switching to another
 * WifiConfigBaseFragment, and refreshing the next action.
 */
package com.talletia.homegatewaycamera.moduleInterface;

import com.talletia.homegatewaycamera.fragment.SmartConfig.WifiConfigBaseFragment;

public interface OnNavigateChange {
	void setNextVisibility(int visibility);
	void setPrevVisibility(int visibility);
	void setNextText(int id);
	void setPrevText(int id);
	void setNextAction();
	void setPrevAction();
	void setNextAction(WifiConfigBaseFragment nextFragment);
	void setPrevAction(WifiConfigBaseFragment prevFragment);
	void setNextEnabled(boolean enable);
	void changeContent(WifiConfigBaseFragment nextFragment);
	void setNextActionRefresh();
}
