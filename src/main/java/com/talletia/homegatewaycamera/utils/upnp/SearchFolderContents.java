/*
 * Holds the state for walking a list of folders one at a time: an index into the folder list and
 * the files found so far. Most getters read the folder at that index through ArrayList.get. They
 * therefore throw IndexOutOfBoundsException when the index is at or past the end of the list,
 * including when the list is empty.
 */
package com.talletia.homegatewaycamera.utils.upnp;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.container.Container;

public class SearchFolderContents {
	// 目录信息
	private int curFolderIndex;
	private ArrayList<ImageContentItem> mCurDayFolderList = new ArrayList<ImageContentItem>();

	// 文件列表
	private ArrayList<ImageContentItem> mCurDayFileList = new ArrayList<ImageContentItem>();
	
	/**
	 * Resets the index to 0 as well, so the next walk starts at the first folder added.
	 */
	public void clear() {
		getmCurDayFolderList().clear();
		getmCurDayFileList().clear();
		setCurFolderIndex(0);
	}
	
	public Container getContainer() {
		ImageContentItem tempItem = getmCurDayFolderList().get(getCurFolderIndex());
		if(tempItem == null)
			return new Container();
		else
			return tempItem.getContainer();
	}
	
	// 得到当前目录的子项个数
	public int getCurContentCount() {
		ImageContentItem tempItem = getmCurDayFolderList().get(getCurFolderIndex());// 此处tempItem必定不为空
		Container temp = tempItem.getContainer();
		// An item entry yields an empty Container from getContainer, not null.
		if(temp != null)
			return temp.getChildCount();
		else
			return 0;
	}
	
	public int getCurFolderIndex() {
		return curFolderIndex;
	}

	public Service getCurServer() {
		ImageContentItem tempItem = getmCurDayFolderList().get(getCurFolderIndex());// 此处tempItem必定不为空
		return tempItem.getService();
	}
	
	public ImageContentItem getImageContentItem() {
		return getmCurDayFolderList().get(getCurFolderIndex());
	}

	public int getPage() {
		ImageContentItem tempItem = getmCurDayFolderList().get(getCurFolderIndex());// 此处tempItem必定不为空
		return tempItem.getPage();
	}

	/**
	 * Collects file entries; the folder walk only appends to it, and only clear() empties it.
	 */
	public ArrayList<ImageContentItem> getmCurDayFileList() {
		return mCurDayFileList;
	}

	public ArrayList<ImageContentItem> getmCurDayFolderList() {
		return mCurDayFolderList;
	}

	public void setCurFolderIndex(int curFolderIndex) {
		this.curFolderIndex = curFolderIndex;
	}

	public void setmCurDayFileList(ArrayList<ImageContentItem> mCurDayFileList) {
		this.mCurDayFileList = mCurDayFileList;
	}

	public void setmCurDayFolderList(
			ArrayList<ImageContentItem> mCurDayFolderList) {
		this.mCurDayFolderList = mCurDayFolderList;
	}
}
