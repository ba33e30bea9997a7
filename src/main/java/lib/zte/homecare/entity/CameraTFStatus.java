/*
 * Wraps a single TF card state unit; getState returns null until the field is set.
 */
package lib.zte.homecare.entity;

public class CameraTFStatus {
    private CameraTFStatusUnit state;
    public CameraTFStatusUnit getState() { return state; }
}
