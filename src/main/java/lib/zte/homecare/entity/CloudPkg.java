package lib.zte.homecare.entity;

public class CloudPkg {
    private String curamount;
    private String label;
    private String months;
    private String oriamount;
    private String pkgid;
    private String reservedays;
    public String getCuramount() { return curamount; }
    public String getLabel() { return label; }
    public String getMonths() { return months; }
    public String getOriamount() { return oriamount; }
    public String getPkgid() { return pkgid; }
    public String getReservedays() { return reservedays; }
}
