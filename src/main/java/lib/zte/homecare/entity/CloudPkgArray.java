/*
 * A collection of packages with a boxed Long ts, which reads null, not 0, when unset.
 */
package lib.zte.homecare.entity;

public class CloudPkgArray {
    /**
     * The wildcard type lets callers read the items as CloudPkg but not add to the collection.
     */
    private java.util.Collection<? extends lib.zte.homecare.entity.CloudPkg> pkgs;
    private Long ts;
    public java.util.Collection<? extends lib.zte.homecare.entity.CloudPkg> getPkgs() { return pkgs; }
    public Long getTs() { return ts; }
}
