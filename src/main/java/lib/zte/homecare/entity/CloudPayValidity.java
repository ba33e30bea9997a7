/*
 * Holds one count, pkgmonths, with a getter only; it reads 0 when unset.
 */
package lib.zte.homecare.entity;

public class CloudPayValidity {
    private int pkgmonths;
    public int getPkgmonths() { return pkgmonths; }
}
