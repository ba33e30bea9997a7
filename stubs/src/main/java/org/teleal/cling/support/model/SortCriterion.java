package org.teleal.cling.support.model;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls (Browse posts the SOAP action to the service's control URL and
 * reads the DIDL-Lite that it answers). */
public class SortCriterion {
    private final boolean ascending;
    private final String propertyName;

    public SortCriterion(boolean ascending, String propertyName) {
        this.ascending = ascending;
        this.propertyName = propertyName;
    }

    @Override
    public String toString() {
        return (ascending ? "+" : "-") + propertyName;
    }
}
