/*
 * Cycles endlessly through a fixed array, reporting each newly reached item to an optional
 * listener.
 */
package com.talletia.netshare_router.base;

public class LooperFlag<T> {
	public int index;
	public T[] items;
	public LooperListener<T> listener;
	
	public LooperFlag(T[] items,LooperListener<T> listener){
		this.index=0;
		this.items=items;
		this.listener=listener;
	}
	
	/**
	 * Increments before reading, so the first call yields items[1]; with three items, successive
	 * calls give indexes 1, 2, 0, 1.
	 */
	public T next(){
		if(++index == items.length){
			index=0;
		}
		if(null != listener){
			listener.onLooper(items[index]);
		}
		return items[index];
	}
	
	public void setLooperListener(LooperListener<T> listener){
		this.listener=listener;
	}
	
	public interface LooperListener<T>{
		public void onLooper(T t);
	}
	
}
