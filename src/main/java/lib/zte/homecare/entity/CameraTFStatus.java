package lib.zte.homecare.entity;

public class CameraTFStatus {
    private String state;
    public String getState() { return state; }
}
