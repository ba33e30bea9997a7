package org.teleal.cling.support.model;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the ContentDirectory's BrowseFlag
 * argument, as the SOAP Browse action writes it. */
public enum BrowseFlag {
    METADATA("BrowseMetadata"), DIRECT_CHILDREN("BrowseDirectChildren");

    private final String protocolString;

    BrowseFlag(String protocolString) {
        this.protocolString = protocolString;
    }

    @Override
    public String toString() {
        return protocolString;
    }
}
