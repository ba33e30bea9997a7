/*
 * Generic view contract that is handed its presenter of type T through setPresenter.
 */
package com.talletia.netshare_router.base;

public interface BaseView<T> {
	
	/**
	 * 设置Presenter
	 */
	public void setPresenter(T presenter);
	
}
