/*
 * Read-only cloud storage package. The current and original amounts are doubles, while months,
 * reserve days, the id and the label are kept as strings.
 */
package lib.zte.homecare.entity;

public class CloudPkg {
    private double curamount;
    private String label;
    private String months;
    private double oriamount;
    private String pkgid;
    private String reservedays;
    public double getCuramount() { return curamount; }
    public String getLabel() { return label; }
    public String getMonths() { return months; }
    public double getOriamount() { return oriamount; }
    public String getPkgid() { return pkgid; }
    public String getReservedays() { return reservedays; }
}
