/*
 * Walks the folders in SearchFolderContents one page of 15 children at a time, collecting image
 * and video files. Each reply appends subfolders to the end of the folder list so they are walked
 * later. It then either advances the current folder's page or moves the index to the next folder,
 * and queues a new callback while folders remain. When the list is exhausted, or a request or
 * reply fails, the fragment's handlerSearcSelectDayListEnd is called.
 */
package com.talletia.homegatewaycamera.utils.upnp;

import android.app.Activity;

import com.talletia.homegatewaycamera.fragment.TfCardFragment;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.contentdirectory.callback.Status;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class SearchSelectDayListCallback extends Browse {
	final TfCardFragment fragment;
	private final Activity activity;
	private final SearchFolderContents searchFolderContents;

	public SearchSelectDayListCallback(Activity activity,
			TfCardFragment tfCardFragment, SearchFolderContents temp) {
		// The folder at the current index and its page fix the request, so the index and page must
		// be updated before the next callback is built.
		super(temp.getCurServer(), temp.getContainer().getId(),
				BrowseFlag.DIRECT_CHILDREN, "*", temp.getPage() * 15, 15L,
				new SortCriterion(true, "dc:title"));
		this.activity = activity;
		searchFolderContents = temp;
		this.fragment = tfCardFragment;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
		// Tells the fragment the walk has ended.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				fragment.handlerSearcSelectDayListEnd();
			}
		});
	}

	@Override
	public void received(final ActionInvocation actionInvocation,
			final DIDLContent didl) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// curCount starts from the children counted on earlier pages and adds one per
					// container and item on this page.
					int curCount = searchFolderContents.getImageContentItem()
							.getCountChild();
					for (Container container : didl.getContainers()) {
						curCount++;
						searchFolderContents
								.getmCurDayFolderList()
								.add(new ImageContentItem(container,
										searchFolderContents.getCurServer()));
					}
					for (Item item : didl.getItems()) {
						String title = item.getTitle();
						curCount++;
						// Only items whose title begins with image or video are kept as files; all
						// items still count toward curCount.
						if (title.startsWith("image")
								|| title.startsWith("video")) {
							searchFolderContents.getmCurDayFileList().add(
									new ImageContentItem(item,
											searchFolderContents.getCurServer()));
							
						}
					}
					searchFolderContents.getImageContentItem().setCountChild(curCount);
					
					// 统计当前目录是否已经搜索完成
					if (searchFolderContents.getCurContentCount() > curCount) {
						int page = searchFolderContents.getImageContentItem()
								.getPage();
						page++;
						searchFolderContents.getImageContentItem()
								.setPage(page);
					} else {
						searchFolderContents
								.setCurFolderIndex(searchFolderContents
										.getCurFolderIndex() + 1);
					}

					// 下一个文件搜索
					if (searchFolderContents.getmCurDayFolderList().size() > searchFolderContents
							.getCurFolderIndex()) {
						CameraInitUtils
								.getInstance()
								.upnpScanner
								.getUpnpService()
								.getControlPoint()
								.execute(
										new SearchSelectDayListCallback(activity, fragment, searchFolderContents));
						return;
					} else {
						fragment.handlerSearcSelectDayListEnd();
					}
				} catch (Exception ex) {
					// Reports through failure(), which tells the fragment the walk has ended.
					actionInvocation.setFailure(new ActionException(
							ErrorCode.ACTION_FAILED, "Can't create list childs: " + ex, ex));
					failure(actionInvocation, null);
				}
			}
		});
	}

	@Override
	public void updateStatus(Status status) {
	}
}
