/*
 * Holds the shared state of the walk that finds image and video roots and their day folders. This
 * is the item being browsed, the root list with an index into it, the step, and the collected
 * folder lists and day keys. The browse callback reads and replaces these fields between requests,
 * so each new request follows whatever they hold.
 */
package com.talletia.homegatewaycamera.utils.upnp;

import java.util.ArrayList;
import java.util.HashMap;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.container.Container;

public class SearchFilesContents {
	private ImageContentItem mCurContentItem;// 起始搜索点
	private int sdCardIndex; // sd卡的标记

	// 存储的搜索列表
	private ArrayList<ImageContentItem> mImageVedionItems = new ArrayList<ImageContentItem>();

	// 图片和视频的文件夹信息
	private ArrayList<ImageContentItem> mImageFolderList = new ArrayList<ImageContentItem>();
	private ArrayList<ImageContentItem> mVedioFolderList = new ArrayList<ImageContentItem>();
	/**
	 * Keyed by the day strings built from folder titles; the shown callback only ever stores true,
	 * so the presence of a key is what counts.
	 */
	private HashMap<String, Boolean> mFolderDayList = new HashMap<String, Boolean>();

	// 搜索步骤
	private int curStep; // 0：查找图片和视频目录，1：搜索图片和视频目录下的文件夹
	private int curListIndex; // 在媒体列表里面的位置
	
	/**
	 * Set true by the browse callback when a walk ends, whether it finished or failed.
	 */
	private boolean firstSearch;
	
	/**
	 * The walk starts at step 0 from container pr served by sv, with page and list index 0.
	 */
	public SearchFilesContents(Service sv, Container pr) {
		setmCurContentItem(new ImageContentItem(pr, sv));
		setCurStep(0);
	}
	
	/**
	 * Empties the collections only; the current item, step, list index and flag keep their values.
	 */
	public void clear() {
		getmImageVedionItems().clear();
		getmImageFolderList().clear();
		getmVedioFolderList().clear();
		getmFolderDayList().clear();
	}
	
	/**
	 * The getters below fall back to an empty Container, a null service or page 0 when no current
	 * item is set.
	 */
	public Container getContainer() {
		if(getmCurContentItem() != null)
			return getmCurContentItem().getContainer();
		else
			return new Container();
	}

	public int getCurListIndex() {
		return curListIndex;
	}

	public Service getCurServer() {
		if(getmCurContentItem() != null)
			return getmCurContentItem().getService();
		else
			return null;
	}

	public int getCurStep() {
		return curStep;
	}
	
	public int getPage() {
		if(getmCurContentItem() != null)
			return getmCurContentItem().getPage();
		else
			return 0;
	}

	public int getSdCardIndex() {
		return sdCardIndex;
	}

	public ImageContentItem getmCurContentItem() {
		return mCurContentItem;
	}

	public HashMap<String, Boolean> getmFolderDayList() {
		return mFolderDayList;
	}

	public ArrayList<ImageContentItem> getmImageFolderList() {
		return mImageFolderList;
	}

	public ArrayList<ImageContentItem> getmImageVedionItems() {
		return mImageVedionItems;
	}

	public ArrayList<ImageContentItem> getmVedioFolderList() {
		return mVedioFolderList;
	}
	
	public boolean isFirstSearch() {
		return firstSearch;
	}
	
	public void setCurListIndex(int curListIndex) {
		this.curListIndex = curListIndex;
	}
	
	public void setCurStep(int curStep) {
		this.curStep = curStep;
	}
	
	public void setFirstSearch(boolean firstSearch) {
		this.firstSearch = firstSearch;
	}
	
	public void setSdCardIndex(int sdCardIndex) {
		this.sdCardIndex = sdCardIndex;
	}
	
	public void setmCurContentItem(ImageContentItem mCurContentItem) {
		this.mCurContentItem = mCurContentItem;
	}
	
	public void setmFolderDayList(HashMap<String, Boolean> mFolderDayList) {
		this.mFolderDayList = mFolderDayList;
	}
	
	public void setmImageFolderList(ArrayList<ImageContentItem> mImageFolderList) {
		this.mImageFolderList = mImageFolderList;
	}
	
	public void setmImageVedionItems(ArrayList<ImageContentItem> mImageVedionItems) {
		this.mImageVedionItems = mImageVedionItems;
	}
	
	public void setmVedioFolderList(ArrayList<ImageContentItem> mVedioFolderList) {
		this.mVedioFolderList = mVedioFolderList;
	}

}
