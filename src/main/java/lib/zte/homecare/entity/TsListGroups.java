/*
 * Wraps a list of TsGroup; getTsgroups returns null, not an empty list, when nothing filled it.
 */
package lib.zte.homecare.entity;

public class TsListGroups {
    private java.util.List<lib.zte.homecare.entity.TsGroup> tsgroups;
    public java.util.List<lib.zte.homecare.entity.TsGroup> getTsgroups() { return tsgroups; }
}
