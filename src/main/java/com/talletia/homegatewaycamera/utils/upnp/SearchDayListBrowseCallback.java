/*
 * Walks a media server's ContentDirectory in two steps to collect the day folders that hold images
 * and videos. Each browse reads up to 15 direct children of the current item in
 * SearchFilesContents, sorted by title. On reply, received changes that shared state on the UI
 * thread and then either queues a new callback for the next page or root, or ends the walk by
 * marking the first search done and calling the fragment's searchSelectDay. Step 0 finds the Image
 * and Video roots, stepping through a lone storage container; step 1 lists the folders under each
 * root and records their day keys.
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
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;

public class SearchDayListBrowseCallback extends Browse {
	private static final String TAG = "SearchDayListBrowseCallback";
	final TfCardFragment fragment;
	private final Activity activity;
	private final SearchFilesContents searchFilesContents;
	/**
	 * The current item at construction; received compares against it by reference to tell whether
	 * this reply was a page of that same item.
	 */
	private final ImageContentItem browsedItem;

	public SearchDayListBrowseCallback(Activity activity,
			TfCardFragment tfCardFragment, SearchFilesContents temp) {
		// Reads the current item's service, container id and page from the shared state at
		// construction, so callers must set the next item and page first. Page 2 starts at child
		// 30 and asks for up to 15.
		super(temp.getCurServer(), temp.getContainer().getId(),
				BrowseFlag.DIRECT_CHILDREN, "*", temp.getPage() * 15, 15L,
				new SortCriterion(true, "dc:title"));
		this.activity = activity;
		searchFilesContents = temp;
		browsedItem = temp.getmCurContentItem();
		this.fragment = tfCardFragment;
	}

	/**
	 * Turns an eight-character title into a day key by parsing year, month and day and joining
	 * them without separators, so leading zeros are dropped: 12340506 gives 123456. Any other
	 * length, a null title or a non-numeric part gives null.
	 */
	private String getTimeFormat(String title) {
		try {
			if (title != null && title.length() == 8) {
				String year = title.substring(0, 4);
				String month = title.substring(4, 6);
				String day = title.substring(6);
				title = String.format("%d%d%d", Integer.parseInt(year),
						Integer.parseInt(month), Integer.parseInt(day));
				return title;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation,
			String defaultMsg) {
		// Ends the search with what has been collected so far.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				searchFilesContents.setFirstSearch(true);
				fragment.searchSelectDay();
			}
		});
	}

	@Override
	public void received(final ActionInvocation actionInvocation,
			final DIDLContent didl) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				int count;
				try {
					// A container named Image or Video marks a root in any step; it is added to
					// the root list and the walk restarts from the first root at index 0.
					for (Container container : didl.getContainers()) {
						String displayString = container.getTitle();
						if ("Image".equals(displayString)) {
							searchFilesContents.setCurStep(1);
							searchFilesContents.setCurListIndex(0);
							searchFilesContents
									.getmImageVedionItems()
									.add(new ImageContentItem(container,
											searchFilesContents
													.getCurServer()));
							searchFilesContents
									.setmCurContentItem(searchFilesContents
											.getmImageVedionItems().get(0));
							continue;
						}
						if ("Video".equals(displayString)) {
							searchFilesContents.setCurStep(1);
							searchFilesContents.setCurListIndex(0);
							searchFilesContents
									.getmImageVedionItems()
									.add(new ImageContentItem(container,
											searchFilesContents
													.getCurServer()));
							searchFilesContents
									.setmCurContentItem(searchFilesContents
											.getmImageVedionItems().get(0));
							continue;
						}
						// Step 0 only descends when the reply is a single storage container. That
						// container replaces the current item's content and the same item is
						// browsed again, leaving run without reaching the end-of-walk code.
						if (searchFilesContents.getCurStep() == 0) {
							if (didl.getContainers().size() == 1) {
								if ("/mnt/sd".equals(displayString)
										|| "usb1_1".equals(displayString)) {
									searchFilesContents.getmCurContentItem()
											.setContainer(container);
									// 获取图片和视频的目录
									CameraInitUtils
											.getInstance()
											.upnpScanner
											.getUpnpService()
											.getControlPoint()
											.execute(
													new SearchDayListBrowseCallback(
															activity,
															fragment,
															searchFilesContents));
									return;
								}
							}
						} else {
							// In step 1 each other child is a day folder, and the parent root's
							// title picks its list. A folder whose title is not a day key is still
							// listed but is not recorded in mFolderDayList.
							ImageContentItem conainerItem = new ImageContentItem(
									container,
									searchFilesContents.getCurServer());
							if (1 == searchFilesContents.getCurStep()) {
								DIDLObject parentContainer = searchFilesContents
										.getmCurContentItem().getContainer();
								if (parentContainer != null) {
									if ("Image".equals(parentContainer
											.getTitle())) {
										String day = getTimeFormat(container
												.getTitle());
										if (day != null) {
											searchFilesContents
													.getmFolderDayList().put(
															day, true);
										}

										searchFilesContents
												.getmImageFolderList().add(
														conainerItem);
									} else if ("Video"
											.equals(parentContainer.getTitle())) {
										String day = getTimeFormat(container
												.getTitle());
										if (day != null) {
											searchFilesContents
													.getmFolderDayList().put(
															day, true);
										}

										searchFilesContents
												.getmVedioFolderList().add(
														conainerItem);
									}
								}
							}
						}
					}
					// 处理下一个图片和视频
					if (1 == searchFilesContents.getCurStep()) {

						Container tempCountainer = searchFilesContents
								.getmCurContentItem().getContainer();
						if (tempCountainer != null) {
							// When the current root has more children than were read (none when
							// this browse found the roots), it is browsed again at the next page.
							// Otherwise the walk moves to the next root.
							count = tempCountainer.getChildCount();
							// Example: 40 children on page 1 gives read 30, so page 2 is browsed
							// next; on page 2 read is 45, so the walk moves on.
							int read = searchFilesContents.getmCurContentItem() == browsedItem
									? (searchFilesContents.getPage() + 1) * 15 : 0;
							if ("Image".equals(tempCountainer.getTitle())) {
								if (count > read) {
									int page = read / 15;
									searchFilesContents.getmCurContentItem()
											.setPage(page);
								} else {
									searchFilesContents
											.setCurListIndex(searchFilesContents
													.getCurListIndex() + 1);
								}
							} else if ("Video".equals(tempCountainer.getTitle())) {
								if (count > read) {
									int page = read / 15;
									searchFilesContents.getmCurContentItem()
											.setPage(page);
								} else {
									searchFilesContents
											.setCurListIndex(searchFilesContents
													.getCurListIndex() + 1);
								}
							}

							// The chosen root becomes current before the next callback is built,
							// because its constructor reads the container id and page from it.
							// Past the last root the walk falls through to the end.
							if (searchFilesContents.getmImageVedionItems()
									.size() > searchFilesContents
									.getCurListIndex()) {
								searchFilesContents
										.setmCurContentItem(searchFilesContents
												.getmImageVedionItems()
												.get(searchFilesContents
														.getCurListIndex()));

								CameraInitUtils
										.getInstance()
										.upnpScanner
										.getUpnpService()
										.getControlPoint()
										.execute(
												new SearchDayListBrowseCallback(
														activity, fragment,
														searchFilesContents));
								return;
							}
						}
					}
				} catch (Exception ex) {
					// The error is reported through failure(), which notifies the fragment.
					actionInvocation.setFailure(new ActionException(
							ErrorCode.ACTION_FAILED, "Can't create list childs: "
									+ ex, ex));
					failure(actionInvocation, null);
					return;
				}
				// Reached whenever no follow-up browse was queued and no error occurred.
				searchFilesContents.setFirstSearch(true);
				fragment.searchSelectDay();
			}
		});
	}

	@Override
	public void updateStatus(Status status) {
	}
}
