/*
 * Wraps one ContentDirectory entry, either a container or an item, together with the service it
 * came from. It also carries the paging and child-count state that the browse callbacks update
 * while walking a server. Equality and hashing use only the entry id, so two wrappers of the same
 * id match in lists and maps.
 */
package com.talletia.homegatewaycamera.utils.upnp;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class ImageContentItem {
	private DIDLObject content;
	private final String id;
	/**
	 * Fixed by the constructor chosen; it decides how getContainer and getItem cast content.
	 */
	private final Boolean isContainer;
	private Service service;
	private int page;
	
	private int countChild;

	public ImageContentItem(Container itemContent, Service itemService) {
		service = itemService;
		content = itemContent;
		id = itemContent.getId();
		isContainer = true;
	}

	public ImageContentItem(Item itemContent, Service itemService) {
		service = itemService;
		content = itemContent;
		id = itemContent.getId();
		isContainer = false;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ImageContentItem that = (ImageContentItem) o;
		return id.equals(that.id);
	}

	public Container getContainer() {
		if (isContainer) {
			return (Container) content;
		} else {
			// Items get a fresh empty Container, so callers never get null here, unlike getItem.
			return new Container();
		}
	}

	public int getCountChild() {
		return countChild;
	}

	public Item getItem() {
		if (isContainer) {
			return null;
		} else {
			return (Item) content;
		}
	}

	public int getPage() {
		return page;
	}

	public Service getService() {
		return service;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public Boolean isContainer() {
		return isContainer;
	}

	public void setContainer(DIDLObject obj) {
		content = obj;
	}

	public void setCountChild(int count) {
		// Adds to the running total rather than replacing it.
		countChild += count;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setService(Service serv) {
		service = serv;
	}

	@Override
	public String toString() {
		return content.getTitle();
	}
}
