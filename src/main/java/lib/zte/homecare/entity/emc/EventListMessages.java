/*
 * Wraps a list of EventMessage; getMessages returns null, not an empty list, when the list was
 * never filled.
 */
package lib.zte.homecare.entity.emc;

public class EventListMessages {
    private java.util.List<lib.zte.homecare.entity.emc.EventMessage> messages;
    public java.util.List<lib.zte.homecare.entity.emc.EventMessage> getMessages() { return messages; }
}
