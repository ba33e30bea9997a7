package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls (Browse posts the SOAP action to the service's control URL and
 * reads the DIDL-Lite that it answers). */
public abstract class DIDLObject {
    private String id;
    private String title;
    private final List<Res> resources = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Res> getResources() {
        return resources;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }
}
