/*
 * Holds one video message with its read marker, content, timestamps, ids and params, plus a local
 * flag marking it for deletion.
 */
package lib.zte.homecare.entity;

import java.io.Serializable;

public class HelloVideo implements Serializable {
	private String atime;
	private String content;
	private String ctime;
	private String id;
	private String oid;
	private HelloVideoParams params;
	/**
	 * Starts false, and only setToDelete changes it.
	 */
	private boolean toDelete = false;

	public HelloVideo() {
	}

	/**
	 * Marks the item as read by storing "1", which getIsread then reports as true.
	 */
	public void SetRead() {
		this.atime = "1";
	}

	public String getContent() {
		return this.content;
	}

	public String getID() {
		return this.id;
	}

	/**
	 * Read means atime is set and is not "0", so a null atime counts as unread.
	 */
	public boolean getIsread() {
		return (this.atime != null) && (!this.atime.equals("0"));
	}

	public String getOid() {
		return this.oid;
	}

	public HelloVideoParams getParams() {
		return this.params;
	}

	public String getTs() {
		return this.ctime;
	}

	public boolean isToDelete() {
		return this.toDelete;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setToDelete(boolean Delete) {
		this.toDelete = Delete;
	}
}
