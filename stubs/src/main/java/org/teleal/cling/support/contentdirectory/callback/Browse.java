package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls. Devices found by lib.zte.base.upnp.UpnpScanner carry no services, so no
 * browse is sent; a plain stand-in that lets the code run. */
public abstract class Browse {
    private final Service service;
    private final String objectId;

    public Browse(Service service, String objectId, BrowseFlag flag, String filter, long firstResult,
                  Long maxResults, SortCriterion... orderBy) {
        this.service = service;
        this.objectId = objectId;
    }

    public Service getService() {
        return service;
    }

    public String getObjectId() {
        return objectId;
    }

    public void failure(ActionInvocation invocation, UpnpResponse operation) {
        failure(invocation, operation, invocation.getFailure() == null ? null : invocation.getFailure().getMessage());
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
