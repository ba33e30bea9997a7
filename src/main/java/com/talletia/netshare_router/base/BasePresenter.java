/*
 * Declares the two lifecycle hooks, start and onRecycle, that each presenter implements.
 */
package com.talletia.netshare_router.base;

public interface BasePresenter {
	
	public void start();
	
	public void onRecycle();
	
}
